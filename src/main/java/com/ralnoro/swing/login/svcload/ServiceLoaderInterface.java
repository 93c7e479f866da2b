package com.ralnoro.swing.login.svcload;

/**
 * An interface which provides methods that can be used to retrieve
 * service client instances in arbitrary environments.
 * Non-trivial methods encapsulate the details of locating and
 * instantiating a service.
 */
public interface ServiceLoaderInterface
{
    /**
     * Get an instance of the specified interface's registered service
     * implementation. If this is a null operation, returns null.
     * @return newly created instance of the registered service
     * implementation, or null if the service could not be found
     */
    <T> T loadService(Class<T> clazz);
}
