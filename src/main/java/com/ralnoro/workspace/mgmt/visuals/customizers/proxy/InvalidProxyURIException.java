package com.ralnoro.workspace.mgmt.visuals.customizers.proxy;

public class InvalidProxyURIException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidProxyURIException() {
		super();
	}

	public InvalidProxyURIException(String message) {
		super(message);
	}

	public InvalidProxyURIException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidProxyURIException(Throwable cause) {
		super(cause);
	}
}
