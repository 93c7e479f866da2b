// Stand-in for the platform's registered service: a service listed by the service registry, with its interface, application and URL.
package com.ralnoro.svcs.registry.client;

import java.io.Serializable;

public class RegisteredService implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String serviceInterface;
	private String applicationName;
	private String url;

	public RegisteredService() {
	}

	public RegisteredService(String name, String serviceInterface, String applicationName, String url) {
		this.name = name;
		this.serviceInterface = serviceInterface;
		this.applicationName = applicationName;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The fully qualified name of the service interface. */
	public String getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(String serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String toString() {
		return name + " [" + serviceInterface + "] of " + applicationName + " at " + url;
	}
}
