package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.swing.login.context.ServiceRegistryContextFactoryInterface;
import com.ralnoro.swing.login.context.SimpleServiceRegistryContextFactory;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This abstract implementation of {@link LogonManager} assumes that the
 * subclass will pull its registry URL from some source, and this class encapsulates
 * the other logon details, such as the context factory and the stateful service
 * keep-alive targets.
 */
public abstract class RegistryURLLogonManager extends LogonManager {

    private static final Logger logger = Logger.getLogger(RegistryURLLogonManager.class);
    /**
     * Read once when the class loads. When it is set, it overrides any factory given through
     * setContextFactory, for every instance.
     */
    private static final String OVERRIDE_CONTEXT_FACTORY_CONFIG = System.getProperty("sas.jcl.debug.context.factory.config.path");
    static {
        if (logger.isInfoEnabled()) {
            if (OVERRIDE_CONTEXT_FACTORY_CONFIG!=null) {
                logger.info("Overriding configured context factory in favor of the configuration at " + OVERRIDE_CONTEXT_FACTORY_CONFIG);
            }
        }
    }

    protected ServiceRegistryContextFactoryInterface contextFactory = null;
    /**
     * A set, so adding the same name twice keeps one target.
     */
    protected HashSet<String> susApplicationNames = new HashSet<>();


    /**
     * Adds a SUS target; the keep-alive proxies created for these registration names
     * have their {@link SessionUtilityServiceInterface#sessionCheck} method called
     * regularly.  Adding targets is optional.
     * 
     * @param registrationName Registration name of the service registry instance
     *      that contains the service.
     */
    public void addStatefulServiceKeepAliveTarget(String registrationName) {
        susApplicationNames.add(registrationName);
    }
    

    /** 
     * Support method - removes a SUS record by name.
     * 
     * @param registrationName Registration name of the service.
     * @return True if one was removed.
     */
    public boolean removeStatefulServiceKeepAliveTarget(String registrationName) {
        return susApplicationNames.remove(registrationName);
    }


    /**
     * Support method - wipes all SUS info.
     */
    public void removeAllStatefulServiceKeepAliveTargets() {
        susApplicationNames.clear();
    }


    /**
     * Returns the list of SUS target registration names, which are valid to re-enter
     * using {@link #addStatefulServiceKeepAliveTarget}.
     *
     * @return Copy of the set of names.
     */
    public Set<String> getStatefulServiceKeepAliveTargets() {
        // A copy is returned, so changes made by callers do not affect the registered targets.
        return new HashSet<>(susApplicationNames);
    }


    /**
     * Allows a context factory to be set on this registry URL manager.  This method has no
     * effect if the system property "sas.jcl.debug.context.factory.config.path" is
     * set to a file path (which must point to a context factory configuration file
     * for use anywhere this factory may be used).
     * 
     * @param factory Factory to use.
     */
    public void setContextFactory(ServiceRegistryContextFactoryInterface factory) {
        // The value is stored even while the override property is set; it is just ignored by
        // getEffectiveContextFactory.
        this.contextFactory = factory;
    }


    /**
     * Used internally to get the context factory that should actually be used for
     * a registry URL logon.
     *
     * @return Factory.
     */
    protected ServiceRegistryContextFactoryInterface getEffectiveContextFactory() {
        // A new factory is built on each call when the override is set. The path is read as a file
        // path, and its format is chosen by the ".xml" suffix, in any case. Otherwise this may
        // return null, and the logon then falls back to the default registry context.
        return OVERRIDE_CONTEXT_FACTORY_CONFIG!=null?
                new SimpleServiceRegistryContextFactory(
                    new String[] { OVERRIDE_CONTEXT_FACTORY_CONFIG },
                    false,
                    OVERRIDE_CONTEXT_FACTORY_CONFIG.toLowerCase().endsWith(".xml"),
                    "com.ralnoro.swing.login.registry.url",
                    this.refClass,
                    "$")
                : contextFactory;
    }
    
    
    /**
     * Used internally to create the proxy objects needed for SUS session keep-alive
     * calls.
     *   If the timer period is not positive or the list of target service registries
     * is empty, an empty array is returned.
     * 
     * @return As directed.
     */
    @Override
    protected SessionUtilityServiceInterface[] createServiceKeepAliveProxies() {
        // Both the keep-alive period and at least one target are needed. pkg must already hold a
        // logged-on package, since its context and loader are used.
        if (susKeepAliveMins>0 && !susApplicationNames.isEmpty()) {
            
            LoginProxyFactory factory = new LoginProxyFactory(pkg.applicationContext, refClass.getClassLoader());
            return factory.newSessionUtilityServiceRegistrationProxies(
                    pkg.serviceLoader.loadService(ConfigurationServiceInterface.class),
                    susApplicationNames.toArray(new String[0]),
                    null
                    );
       
        } else {
            return new SessionUtilityServiceInterface[0];
        }
    }
}
