// Stand-in for the platform's a sign-in error.
package com.ralnoro.services.security;

public class NetworkLoginServiceException extends LoginServiceException {

	private static final long serialVersionUID = 1L;

	public NetworkLoginServiceException() {
		super();
	}

	public NetworkLoginServiceException(String message) {
		super(message);
	}

	public NetworkLoginServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public NetworkLoginServiceException(Throwable cause) {
		super(cause);
	}
}
