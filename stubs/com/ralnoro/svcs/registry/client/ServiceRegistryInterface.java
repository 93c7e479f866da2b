// Stand-in for the platform's service registry: lists the services of a deployment by name and by interface.
package com.ralnoro.svcs.registry.client;

import java.util.Map;

public interface ServiceRegistryInterface {

	RegisteredService getService(String name);

	RegisteredService getServiceByInterface(String interfaceName);

	/** All services, by name. */
	Map<String, RegisteredService> getAllServices();
}
