package com.ralnoro.swing.login.context;

/**
 * Interface to use if the implementation will generate a Spring application
 * context configuration based on a SAS consolidated services registry listing
 * hosted on a remote server.
 */
public interface ServiceRegistryConfigGeneratorInterface
{
	/**
	 * Generates and returns the configuration.
	 * @param	serviceRegistryURL
	 *  the URL to the services registry
	 * @return	an XML text configuration to interpret with Spring
	 */
	public String createSpringConfiguration(final String serviceRegistryURL);
}
