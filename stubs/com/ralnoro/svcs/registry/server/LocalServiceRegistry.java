// Stand-in for the platform's service registry server on this machine: lists the services given to it as properties.
package com.ralnoro.svcs.registry.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

/**
 * Reads entries of the form
 * <pre>
 * service.&lt;name&gt;.interface=&lt;fully qualified interface name&gt;
 * service.&lt;name&gt;.application=&lt;application name&gt;
 * service.&lt;name&gt;.url=http://127.0.0.1:.../remote/...
 * </pre>
 */
public class LocalServiceRegistry implements ServiceRegistryInterface {

	private static final String SERVICE = "service.";

	private final Map<String, RegisteredService> services = new LinkedHashMap<String, RegisteredService>();

	public LocalServiceRegistry(Properties properties) {
		for (String key : properties.stringPropertyNames()) {
			int dot = key.lastIndexOf('.');
			if (!key.startsWith(SERVICE) || dot <= SERVICE.length()) {
				continue;
			}
			String name = key.substring(SERVICE.length(), dot);
			String value = properties.getProperty(key).trim();
			RegisteredService service = services.get(name);
			if (service == null) {
				service = new RegisteredService();
				service.setName(name);
				services.put(name, service);
			}
			String attribute = key.substring(dot + 1);
			if ("interface".equals(attribute)) {
				service.setServiceInterface(value);
			} else if ("application".equals(attribute)) {
				service.setApplicationName(value);
			} else if ("url".equals(attribute)) {
				service.setUrl(value);
			}
		}
	}

	public RegisteredService getService(String name) {
		return services.get(name);
	}

	public RegisteredService getServiceByInterface(String interfaceName) {
		for (RegisteredService service : services.values()) {
			if (service.getServiceInterface() != null && service.getServiceInterface().equals(interfaceName)) {
				return service;
			}
		}
		return null;
	}

	public Map<String, RegisteredService> getAllServices() {
		return new LinkedHashMap<String, RegisteredService>(services);
	}
}
