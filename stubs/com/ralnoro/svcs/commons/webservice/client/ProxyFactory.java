// Stand-in for the platform's generated-proxy factory: finds the generated web service proxy of a service interface and points it at the service the registry lists.
package com.ralnoro.svcs.commons.webservice.client;

import java.lang.reflect.Constructor;

import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

public final class ProxyFactory {

	private ProxyFactory() {
	}

	/**
	 * Returns an instance of "&lt;package&gt;.proxy.&lt;Interface&gt;Proxy" made with the URL of
	 * the registered service, or null when there is no such proxy class or service.
	 */
	public static Object getProxy(Class<?> serviceInterface, ServiceRegistryInterface registry) {
		String proxyName = serviceInterface.getPackage().getName() + ".proxy." + serviceInterface.getSimpleName() + "Proxy";
		Class<?> proxyClass;
		try {
			proxyClass = Class.forName(proxyName, true, serviceInterface.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
		if (!serviceInterface.isAssignableFrom(proxyClass)) {
			return null;
		}
		RegisteredService service = registry.getServiceByInterface(serviceInterface.getName());
		if (service == null || service.getUrl() == null) {
			return null;
		}
		try {
			Constructor<?> constructor = proxyClass.getConstructor(String.class);
			return constructor.newInstance(service.getUrl());
		} catch (Exception e) {
			return null;
		}
	}
}
