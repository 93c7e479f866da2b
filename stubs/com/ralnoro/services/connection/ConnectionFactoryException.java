// Stand-in for the platform's connection factory error.
package com.ralnoro.services.connection;

public class ConnectionFactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionFactoryException(String message) {
		super(message);
	}

	public ConnectionFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
