package com.ralnoro.swing.login.svcload;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

import org.apache.log4j.Logger;

/**
 * {@link ServiceLoaderInterface} to retrieve services from the service
 * registry. The registry used to construct this instance is expected
 * to already be properly initialized.
 */
public class ServiceRegistryServiceLoader implements ServiceLoaderInterface
{
    /**
     * Create instance using an existing registry.
     * @param registry A registry holding service implementations
     * @param factory Service proxy factory
     */
    public ServiceRegistryServiceLoader(ServiceRegistryInterface registry, LoginProxyFactory factory) {
        this.registry = registry;
        this.factory = factory;
    }
    /**
     * Create instance using a registry URL.
     */
    public ServiceRegistryServiceLoader(String registryURL, LoginProxyFactory factory) {
        this.factory = factory;
        // The registry proxy is built once here, so every later lookup reuses it.
        registry = factory.newDirectServiceProxy(registryURL, ServiceRegistryInterface.class);
    }
    @Override
    public <T> T loadService(Class<T> clazz) {
        // Success is logged only for a non-null result, so a miss is silent here and a combining
        // loader can fall through quietly.
        T svc = factory.newDiscoveredServiceProxy(registry, clazz);
        if (svc != null) {
            logger.info("Loaded service from service registry [" + clazz.getCanonicalName() + "]");
        }
        return svc;
    }
    private static final Logger logger = Logger.getLogger(ServiceRegistryServiceLoader.class);
    private final ServiceRegistryInterface registry;
    /**
     * Not final although set only in constructors; loadService fails if it is null.
     */
    private LoginProxyFactory factory;
}
