// Stand-in for the platform's a sign-in error.
package com.ralnoro.services.security;

public class ConnectRefusedLoginServiceException extends LoginServiceException {

	private static final long serialVersionUID = 1L;

	public ConnectRefusedLoginServiceException() {
		super();
	}

	public ConnectRefusedLoginServiceException(String message) {
		super(message);
	}

	public ConnectRefusedLoginServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectRefusedLoginServiceException(Throwable cause) {
		super(cause);
	}
}
