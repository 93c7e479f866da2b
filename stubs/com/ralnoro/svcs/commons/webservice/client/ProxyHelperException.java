// Stand-in for the platform's web service ProxyHelperException: thrown when a web service call fails; carries the unmarshalled SOAP fault detail.
package com.ralnoro.svcs.commons.webservice.client;

public class ProxyHelperException extends Exception {

	private static final long serialVersionUID = 1L;

	private final transient Object fault;

	public ProxyHelperException(String message, Object fault) {
		super(message);
		this.fault = fault;
	}

	public ProxyHelperException(String message, Throwable cause) {
		super(message, cause);
		this.fault = null;
	}

	/**
	 * The fault detail as an object (a JAXBElement's value is unwrapped), or null.
	 */
	public Object getFault() {
		return fault;
	}
}
