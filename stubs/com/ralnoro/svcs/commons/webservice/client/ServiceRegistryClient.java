// Stand-in for the platform's web service registry client: reads the list of services from the registry and gives their URLs by name.
package com.ralnoro.svcs.commons.webservice.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The registry answers with a properties document of service name = service URL lines.
 */
public class ServiceRegistryClient {

	private final String registryUrl;
	private Properties services;

	public ServiceRegistryClient(String registryUrl) {
		this.registryUrl = registryUrl;
	}

	/**
	 * Reads the list of services from the registry.
	 */
	public void obtainServices() {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new URL(registryUrl).openStream();
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the service registry at " + registryUrl, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignore) {
				}
			}
		}
		services = props;
	}

	/**
	 * The URL of the named service, or null when the registry does not list it.
	 */
	public String getServiceURL(String serviceName) {
		if (services == null) {
			throw new IllegalStateException("obtainServices() has not been called");
		}
		return services.getProperty(serviceName);
	}
}
