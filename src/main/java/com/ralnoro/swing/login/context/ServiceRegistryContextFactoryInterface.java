package com.ralnoro.swing.login.context;

import org.springframework.context.ApplicationContext;

/**
 * Interface to use if the implementation will generate a Spring application
 * context based on a SAS consolidated services registry listing hosted on a
 * remote server.
 */
public interface ServiceRegistryContextFactoryInterface
{
	/**
	 * Create and return the Spring application context.
	 * @param	serviceRegistryURL
	 *  the URL to the services registry
	 * @return	the context
	 */
	public ApplicationContext createApplicationContext(final String serviceRegistryURL);
}
