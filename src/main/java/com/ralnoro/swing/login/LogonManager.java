package com.ralnoro.swing.login;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;

import org.apache.log4j.Logger;

/**
 * Base class for logon managers.
 */
public abstract class LogonManager {
    private static final Logger logger = Logger.getLogger(LogonManager.class);
    
    protected Class<?> refClass = LogonManager.class;
    protected LogonPackage pkg = null;
    protected LoginProxyFactory proxyFactory = LoginProxyFactory.getDefaultInstance();
    
    protected int authKeepAliveMins = 0;
    protected int susKeepAliveMins = 0;
    /**
     * IWA is the only keep-alive enabled by default. The auth and stateful-service periods start
     * at zero, which disables them.
     */
    protected int iwaKeepAliveMins = 10;
    
    protected boolean holderManagementEnabled = false;
    
    protected String holderStrategy = "MODE_GLOBAL";
    /**
     * A non-null default means initPreLoginHolders falls back to the reference class name only
     * after setApplicationName(null) is called.
     */
    protected String applicationName = LogonManager.class.getSimpleName();
    
    /**
     * Gets the authentication keep-alive period as configured prior to login. This value specifies 
     * the interval (in minutes) for which an authentication keep alive request is executed to 
     * prevent the authentication session from ending prematurely due to inactivity. A setting of 
     * zero disables keep-alive processing.
     */
    public int getAuthenticationKeepAlivePeriod() {
        return authKeepAliveMins;
    }
    
    /**
     * Sets the authentication keep-alive period. This setting defines the interval (in minutes) for 
     * which an authentication keep-alive request is executed to prevent the authentication session 
     * from ending prematurely due to inactivity. A setting of zero (0) instructs the manager to 
     * disable keep-alive processing.
     * 
     * <p><b>Note:</b> Changing this value after logon has no effect unless and until a new logon 
     * is performed.</p>
     * @param keepalivePeriod The period in minutes. A zero setting disables keep-alive action.
     */
    public void setAuthenticationKeepAlivePeriod(int keepalivePeriod) {
        authKeepAliveMins = keepalivePeriod;
    }
    
    /**
     * Gets the stateful service keep-alive period as configured prior to login. This value 
     * specifies the interval (in minutes) for which a service-level keep alive request is executed 
     * to prevent the underlying service sessions from ending prematurely due to inactivity. A 
     * setting of zero disables keep-alive processing.
     */
    public int getStatefulServiceKeepAlivePeriod() {
        return susKeepAliveMins;
    }
    
    /**
     * Sets the stateful service keep-alive period. This setting defines the interval (in minutes) for 
     * which a service-level keep-alive request is executed to prevent the underlying service  
     * sessions from ending prematurely due to inactivity. A setting of zero (0) instructs the 
     * manager to disable keep-alive processing.
     * 
     * <p><b>Note:</b> Changing this value after logon has no effect unless and until a new logon 
     * is performed.</p>
     * @param keepalivePeriod The period in minutes. A zero setting disables keep-alive action.
     */
    public void setStatefulServiceKeepAlivePeriod(int keepalivePeriod) {
        susKeepAliveMins = keepalivePeriod;
    }
    
    /**
     * Gets the baseline number of minutes between each IWA connection validation 
     * request. This value is passed to the IWA keep-alive manager, which is only created when 
     * the authentication client is a {@link NegotiateAuthenticationClient}.
     */
    public int getIwaKeepAliveMins() {
        return iwaKeepAliveMins;
    }
    
    /**
     * Specifies the initial interval between IWA authentication connection validation requests.
     * 
     * @param keepAliveMins The interval in minutes, used at logon.
     * 
     * <p><b>Note:</b> Changing this value after logon has no effect unless and until a new logon
     * is performed.</p>
     */
    public void setIwaKeepAliveMins(int keepAliveMins) {
        iwaKeepAliveMins = keepAliveMins;
    }
    
    /**
     * Replaces the current package. Passing the same instance again is a no-op, so a package is
     * never disposed while still held. Passing null disposes the old package and leaves the
     * manager logged off.
     */
    protected final LogonPackage savePackage(LogonPackage p) {
        if (pkg != null) {
            if (pkg == p)
                return pkg;
            
            // The old package is disposed before the new one is stored, so its keep-alives and
            // session end before the new package's managers start.
            pkg.dispose();
            pkg = null;
        }
        
        pkg = p;
        
        if (p != null) {
            // Holders must be set before the keep-alive managers are created, because this step
            // also resolves the user identity through services loaded by the package.
            initPostLoginHolders();
            initKeepAliveManager();
        }
        
        return p;
    }
    
    /**
     * Creates and returns an array of strongly typed code service proxies. The array should be 
     * populated with all services whose state is managed at the session level on the server. These 
     * services are registered with the keep-alive manager in order to ensure activity on 
     * state-managed service requests.
     */
    protected abstract SessionUtilityServiceInterface[] createServiceKeepAliveProxies();
    
    /**
     * Initializes the keep-alive managers of the current logon package. This method creates a 
     * {@link StatefulServiceKeepAliveManager} for the proxies returned by 
     * {@link #createServiceKeepAliveProxies()}, an {@link IWAAdaptiveKeepAliveManager} when the 
     * authentication client is a {@link NegotiateAuthenticationClient}, and an 
     * {@link AuthenticationClientKeepAliveManager}.
     * 
     * <p>If the site policy does not allow service keep-alives, the stateful service and 
     * authentication managers are created with a period of zero and no proxies.</p>
     */
    protected final void initKeepAliveManager() {
        // Failed logons get no keep-alive managers, so all three fields of the package stay null
        // and dispose skips them.
        if (pkg.status != LogonStatus.OK)
            return;
        
        // Local copies are taken so a policy override below does not overwrite the configured
        // fields. A later logon still requests the same periods.
        int authPeriodMins = authKeepAliveMins;
        int susPeriodMins = susKeepAliveMins;
        
        SessionUtilityServiceInterface[] susProxies = createServiceKeepAliveProxies();
        
        boolean authKeepaliveRequested = (authPeriodMins > 0);
        // Stateful-service keep-alive counts as requested only when there is something to ping. A
        // positive period with an empty proxy array is treated as not requested.
        boolean susKeepaliveRequested = (susPeriodMins > 0 && susProxies.length > 0);
        boolean keepalivesAllowed = LogonUtil.getPolicySetting(pkg, "Policy.AllowServiceKeepAlives");
        
        // The policy is consulted for every logon, but the warning is logged only when keep-alives
        // were actually requested.
        if ( (!keepalivesAllowed) && (authKeepaliveRequested || susKeepaliveRequested) ) {
            logger.warn("Request for keep-alives cannot be honored -- site policy forbids this action");
            
            susKeepaliveRequested = false;
            authKeepaliveRequested = false;
            susPeriodMins = 0;
            authPeriodMins = 0;
            susProxies = new SessionUtilityServiceInterface[0];
        }
        
        // The stateful-service manager is always created, even with a zero period or no proxies.
        // Whether it runs is left to the manager.
        pkg.susKeepAliveManager = new StatefulServiceKeepAliveManager(susProxies, susPeriodMins);
        
        // The IWA manager ignores the site policy and uses the configured period directly. It
        // exists only for negotiate clients, so iwaKeepAliveManager can be null on an OK package.
        if (pkg.authenticationClient instanceof NegotiateAuthenticationClient) { 
            pkg.iwaKeepAliveManager =
             new IWAAdaptiveKeepAliveManager(iwaKeepAliveMins,
                                             (NegotiateAuthenticationClient)pkg.authenticationClient);
        }
        
        pkg.authKeepAliveManager =
         new AuthenticationClientKeepAliveManager(authPeriodMins,
                                                  pkg.authenticationClient);
    }
    
    /**
     * Configures the ClientApplicationNameHolder before logging in. If no application name is 
     * set, the name of the reference class is used.
     */
    protected final void initPreLoginHolders() {
        // Intended to run before authentication. Disabling holder management leaves the static
        // holders untouched entirely, including their strategy.
        if (!holderManagementEnabled)
            return;
        
        logger.info("Configuring pre-login holders...");
        
        String appName = applicationName;
        if (appName == null)
            appName = refClass.getName();
        
        logger.info("Using application name: " + appName);
        
        // The strategy is set before the value, so the value is stored under the chosen strategy.
        // Passing null keeps whatever strategy the holder already uses.
        if (holderStrategy != null)
            ClientApplicationNameHolder.setStrategyName(holderStrategy);
        
        ClientApplicationNameHolder.set(appName);
    }
    
    /**
     * Configures the AuthenticationClientHolder after the proxy has been authenticated, then 
     * lets the logon package resolve the user's identity.
     */
    protected final void initPostLoginHolders() {
        // This check is repeated here because savePackage calls this method for every non-null
        // package, including failed ones.
        if (pkg.status != LogonStatus.OK)
            return;
        
        if (!holderManagementEnabled)
            return;
        
        logger.info("Configuring post-login holders...");
        
        if (holderStrategy != null)
            AuthenticationClientHolder.setStrategyName(holderStrategy);
        
        AuthenticationClientHolder.set(pkg.authenticationClient);
        
        // Identity is resolved only when holder management is enabled. Otherwise the package's
        // user field stays null unless afterHoldersSet is called elsewhere.
        pkg.afterHoldersSet();
    }
    
    /**
     * Gets the current logon package, or null if the user is not logged on.
     */
    public LogonPackage getLogonPackage() {
        return pkg;
    }
    
    /**
     * Gets the proxy factory used by this logon manager instance.
     */
    public LoginProxyFactory getProxyFactory() {
        return proxyFactory;
    }
    
    /**
     * <p>Specifies the class used as a reference point for creating proxies. The invocation of this
     * method affects the LoginProxyFactory obtained by {@link #getProxyFactory()}. That factory 
     * is then created with the class loader of the specified class.</p>
     * 
     * <p>A null value reverts the reference class and the proxy factory back to their default 
     * settings.</p>
     * 
     * @param cl The class whose class loader the proxy factory uses.
     */
    public void setReferenceClass(Class<?> cl) {
        // Reassigning the same class keeps the existing factory instead of creating a new one.
        if (cl == refClass)
            return;
        
        if (cl == null) {
            refClass = LogonManager.class;
            proxyFactory = LoginProxyFactory.getDefaultInstance();
        }
        else {
            refClass = cl;
            // Each call with a different class builds a new factory, and factories already
            // returned by getProxyFactory are not updated.
            proxyFactory = new LoginProxyFactory(cl.getClassLoader());
        }
    }
    
    /**
     * Gets the status of holder management. Holder management configures the holder values provided 
     * to the static methods in 
     * {@link com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder} and 
     * {@link com.ralnoro.framework.commons.holders.ClientApplicationNameHolder} classes. If enabled, 
     * logging in performs the following actions:
     * 
     * <ol> 
     *  <li>Set the name of the holder strategy (see 
     *      {@link #setHolderStrategy(java.lang.String) setHolderStrategy}) to use for the 
     *      ClientApplicationNameHolder, and set that holder to the name of the application (see 
     *      {@link #setApplicationName(java.lang.String)}).</li>
     *  <li>Set the name of the holder strategy to use for the AuthenticationClientHolder, and 
     *      set that holder to the authentication client following a successful login.</li>
     * </ol>
     * 
     * The default setting is false.
     */
    public boolean isHolderManagementEnabled() {
        return holderManagementEnabled;
    }
    
    /**
     * Enables or disables holder management. Enabling holder management at this point in the app 
     * can have unpredictable results since one or more static holder implementations may already
     * have been invoked for the application. This method should be used to enable or disable holder
     * management either prior to authenticating the caller or after log off. Changes made to this 
     * method's parameter value have no effect until logging in.
     * 
     * @param enabled If true, holder management is enabled and logging in performs the actions 
     *                described by the {@link #isHolderManagementEnabled()} method. If false, no 
     *                manager-initiated changes to the holders are performed.
     */
    public void setHolderManagementEnabled(boolean enabled) {
        holderManagementEnabled = enabled;
    }
    
    /**
     * Gets the name of the strategy to use when configuring static holder implementations. If this 
     * value is null, the holders' strategy is left unchanged.
     */
    public String getHolderStrategy() {
        return holderStrategy;
    }
    
    /**
     * Specifies the name of the strategy to use when configuring static holder implementations. If 
     * this value is null, the holders' strategy is left unchanged.
     * 
     * @param holderStrategy Null, or the name of the holder strategy.
     */
    public void setHolderStrategy(String holderStrategy) {
        this.holderStrategy = holderStrategy;
    }
    
    /**
     * Gets the application name used by the manager during login holder population. By default 
     * this is the simple name of this base class. If the value is null, the name of the class 
     * specified in {@link #setReferenceClass} is used during holder population.
     */
    public String getApplicationName() {
        return applicationName;
    }
    
    /**
     * Sets the application name used by the manager. This value is only used during login holder 
     * population.
     * 
     * @param applicationName The application name.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
