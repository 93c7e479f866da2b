package com.ralnoro.swing.login;

import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.session.LogonSessionHandler;

import org.apache.log4j.Logger;

/**
 * This implementation of the logon helper class logs on against the registry at
 * a given service registry URL.
 */
public class ServiceRegistryLogonManager extends RegistryURLLogonManager {

    private static final Logger logger = Logger.getLogger(ServiceRegistryLogonManager.class);
    
    private final String serviceRegistryURL;


    /**
     * Creates the utility for the indicated registry.
     * 
     * @param serviceRegistryURL Service registry URL expected by the logon process.
     */
    public ServiceRegistryLogonManager(String serviceRegistryURL) {
        this.serviceRegistryURL = serviceRegistryURL;
    }


    /**
     * Logs on once; later calls return the saved package.
     *
     * @param sessionHandler Helper that handles login operation specifics.
     * @return Logon package. This package is preserved between calls.
     * @see #savePackage
     */
    public LogonPackage fireLogon(LogonSessionHandler sessionHandler) {
        // Any saved package is returned unchanged, including a failed one, so a retry needs the
        // saved package to be cleared first.
        if (pkg!=null) {
            return pkg;
        }
        initPreLoginHolders(); 
        try {
            // This local pkg hides the field; savePackage is what stores the result.
            LogonPackage pkg = savePackage(LogonUtil.logon(serviceRegistryURL,sessionHandler,getEffectiveContextFactory(),refClass));
            pkg.setClearHoldersOnDispose(holderManagementEnabled);
            return pkg;
        } catch (LogonFailureException ex) {
            logger.debug("Logon exception caught.",ex);
            // Only an authentication failure is saved as a result. Other errors are wrapped and
            // rethrown with nothing saved, so the next call tries again.
            return savePackage(new LogonPackage(LogonStatus.AUTHENTICATION_FAILED,null,null,null,null,null,null));
        } catch (Throwable t) {
            logger.debug("Exception caught.",t);
            throw new IllegalStateException(t);
        }
    }


    /**
     * Re-entrant form of the basic logon using a user ID and password.
     * 
     * @param username User ID.
     * @param password Password.
     * @return Logon package. Note that the package is saved between calls to this
     *      method; see {@link #savePackage} for details.
     */
    public LogonPackage fireLogon(String username, String password) {
        // A new handler is built on every call, but once a package is saved the credentials are
        // ignored.
        return fireLogon(new BasicLogonSessionHandler(username,password));
    }
}
