// Stand-in for the platform's registry-resolved HTTP invoker proxy: a ticketing proxy whose URL is the one the service registry lists for the interface.
package com.ralnoro.svcs.remoting.client;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

public class SASClientHttpServiceProxy extends SASClientTicketingProxy {

	private final ServiceRegistryInterface registry;

	public SASClientHttpServiceProxy(ServiceRegistryInterface registry, Class<?> serviceInterface) {
		this.registry = registry;
		setServiceInterface(serviceInterface);
	}

	@Override
	public void afterPropertiesSet() {
		if (getServiceUrl() == null) {
			RegisteredService service = registry.getServiceByInterface(getServiceInterface().getName());
			if (service == null || service.getUrl() == null) {
				throw new IllegalArgumentException("The service registry lists no service for " + getServiceInterface().getName());
			}
			setServiceUrl(service.getUrl());
		}
		super.afterPropertiesSet();
	}
}
