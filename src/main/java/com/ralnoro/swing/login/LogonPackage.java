package com.ralnoro.swing.login;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.authorization.client.AuthorizationService;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.identity.client.IdentityInformationService;
import com.ralnoro.svcs.identity.client.User;
import com.ralnoro.svcs.prefs.client.SASPreferences;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.swing.login.session.LogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Contains the data returned by a logon manager, including login status, authentication client,
 * service registry, environment and a lazy-loaded current user.
 */
public class LogonPackage {
    private static final Logger logger = Logger.getLogger(LogonPackage.class);
    
    /** An enumerated value whose value is used by logon implementations to report login status. */
    public final LogonStatus status;
    
    /** Information about the user who has logged on. */
    public LogonIdentity user;
    
    /** A lightweight representation of a SAS environment. */
    public final Environment environment;
    
    /** The registry of all services belonging to the current user. */
    public final ServiceRegistryInterface serviceRegistry;
    
    /** An implementation of the ServiceLoaderInterface that loads strongly typed service proxies. */
    public final ServiceLoaderInterface serviceLoader;
    
    /** Represents an authenticated session between the local client and the remote server. */
    public final AuthenticationClient authenticationClient;
    
    /** A descriptor of the Spring application context, and a reference to its bean factory. */
    public final ApplicationContext applicationContext;
    
    private final LogonSessionHandler sessionHandler;
    
    /** @hidden */
    protected AuthenticationClientKeepAliveManager authKeepAliveManager;
    
    /** @hidden */
    protected IWAAdaptiveKeepAliveManager iwaKeepAliveManager;
    
    /** @hidden */
    protected StatefulServiceKeepAliveManager susKeepAliveManager;
    
    private boolean closeAppContextOnDispose = true;
    private boolean clearHoldersOnDispose = false;
    
    private boolean disposed = false;
    
    /**
     * Creates a new logon package. A package created without an authentication client is 
     * treated as already disposed.
     */
    public LogonPackage(LogonStatus statusCode, 
     Environment env, 
     ApplicationContext appContext,
     ServiceRegistryInterface svcReg, 
     ServiceLoaderInterface svcLoader, 
     AuthenticationClient authClient,
     LogonSessionHandler sessionHandler) {
        
        status = statusCode;
        environment = env;
        applicationContext = appContext;
        serviceRegistry = svcReg;
        authenticationClient = authClient;
        serviceLoader = svcLoader;
        this.sessionHandler = sessionHandler;
        
        authKeepAliveManager = null;
        iwaKeepAliveManager = null;
        susKeepAliveManager = null;
        
        // Without an authentication client there is nothing to log off, so dispose does nothing at
        // all, including closing the application context.
        disposed = (authClient == null);
        user = null;
    }
    
    /** @hidden */
    public void afterHoldersSet() {
        // Resolves the identity at most once per package. Once a non-null identity is stored,
        // later calls return immediately. A failed resolution leaves user null, so a later call
        // retries.
        if (user != null)
            return;
        
        LogonIdentity identity = null;
        
        if (!disposed && status == LogonStatus.OK) {
            logger.info("Resolving identity details...");
            try {
                AuthorizationService authSvc = serviceLoader.loadService(AuthorizationService.class);
                UserDetails details = authSvc.getUserDetails();
                
                if (details != null) {
                    boolean isPublic = false;
                    
                    for(GrantedAuthority auth : details.getAuthorities()) {
                        // Any authority named ROLE_PUBLIC, compared without regard to case, marks
                        // the user as public. Public users skip the identity and preference
                        // service calls.
                        if ("ROLE_PUBLIC".equalsIgnoreCase(auth.getAuthority())) {
                            isPublic = true;
                            break;
                        }
                    }
                    
                    String userID = details.getUsername();
                    String displayName = userID;
                    
                    if (!isPublic) {
                        IdentityInformationService identitySvc = serviceLoader.loadService(IdentityInformationService.class);
                        // A null User returned here throws, and the outer catch leaves user null.
                        User u = identitySvc.getUser(details.getUsername());
                        userID = u.getId();
                        displayName = u.getDisplayName();
                    } else {
                        // A missing bundle throws MissingResourceException, which the outer catch
                        // turns into a null identity. A blank localized value keeps the username
                        // as the display name.
                        ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.swing.login.resources", Locale.getDefault());
                        String key = "public.user.display.name.txt";
                        if (rb.containsKey(key)) {
                            String value = rb.getString(key).trim();
                            if (value.length() > 0)
                                displayName = value;
                        }
                    }
                    
                    Locale prefLocale = Locale.getDefault();
                    if (!isPublic) {
                        SASPreferences prefSvc = serviceLoader.loadService(SASPreferences.class);
                        if (prefSvc == null) {
                            logger.warn("Missing SASPreferences -- using default locale");
                        }
                        else {
                            try {
                                // A failure in the preferences service only falls back to the
                                // default locale; it does not abort identity resolution.
                                prefLocale = prefSvc.getLocale(Locale.getDefault());
                            }
                            catch (Exception ex) {
                                logger.warn("SASPreferences service call failed -- using default locale");
                            }
                        }
                    }
                    
                    identity = new LogonIdentity(userID, displayName, prefLocale, isPublic);
                    
                    logger.info("       User ID: " + identity.id);
                    logger.info("  Display Name: " + identity.displayName);
                    logger.info("        Locale: " + identity.locale);
                }
                else {
                    logger.error("Service call reported no user details for session.");
                }
            }
            catch(Exception ex) {
                logger.error("Failed to resolve login identity", ex);
            }
        }
        
        // Set last, so user is either a complete identity or null, never partly filled.
        user = identity;
    }
    
    /**
     * Determines whether the associated application context should be closed when this package 
     * is disposed.
     */
    public boolean getCloseApplicationContextOnDispose() {
        return closeAppContextOnDispose;
    }
    
    /**
     * Sets whether the associated application context should be closed when this package is 
     * disposed.
     * 
     * @param close If true, a ConfigurableApplicationContext's {@code close()} method is 
     *              invoked when the package is disposed.
     */
    public void setCloseApplicationContextOnDispose(boolean close) {
        closeAppContextOnDispose = close;
    }
    
    /**
     * Determines whether the static holders are cleared when this package is disposed.
     */
    public boolean getClearHoldersOnDispose() {
        return clearHoldersOnDispose;
    }
    
    /**
     * Sets whether the static holders are cleared when this package is disposed.
     * 
     * @param clear If true, the holders are cleared on dispose of a successful logon package.
     */
    public void setClearHoldersOnDispose(boolean clear) {
        clearHoldersOnDispose = clear;
    }
    
    /**
     * Stops the keep-alive managers, logs off through the session handler and releases the 
     * package's resources. Has no effect if the package is already disposed.
     */
    public synchronized void dispose() {
        if (!disposed) {
            // The flag is set first, under the lock, so a repeated or concurrent call cannot log
            // off twice.
            disposed = true;
            
            logger.debug("Firing logon package logoff action");
            
            // All keep-alive managers are stopped before logoff so no keep-alive request runs
            // against a session that is ending.
            if (authKeepAliveManager != null && authKeepAliveManager.isActive())
                authKeepAliveManager.destroy();
            
            if (iwaKeepAliveManager != null && iwaKeepAliveManager.isActive())
                iwaKeepAliveManager.destroy();
            
            if (susKeepAliveManager != null && susKeepAliveManager.isActive())
                susKeepAliveManager.destroy();
            
            if (sessionHandler != null)
                sessionHandler.logoff(authenticationClient);
            
            if (closeAppContextOnDispose && 
                applicationContext != null && 
                applicationContext instanceof ConfigurableApplicationContext) {
                    logger.debug("Invoking close() on application context");
                ((ConfigurableApplicationContext)applicationContext).close();
            }
            
            // Holders are cleared only for a successful logon. The authentication client holder is
            // cleared only when a session handler exists, while the application name holder is
            // always cleared.
            if (status == LogonStatus.OK && clearHoldersOnDispose) {
                if (sessionHandler != null)
                    AuthenticationClientHolder.set(null);
                
                ClientApplicationNameHolder.set(null);
            }
        }
    }
    
    /**
     * Indicates whether this logon package is disposed.
     */
    public boolean isDisposed() {
        return disposed;
    }
}
