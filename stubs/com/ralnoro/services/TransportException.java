// Stand-in for the platform's publishing transport error.
package com.ralnoro.services;

public class TransportException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransportException(String message) {
		super(message);
	}

	public TransportException(String message, Throwable cause) {
		super(message, cause);
	}
}
