// Stand-in for the platform's a sign-in error.
package com.ralnoro.services.security;

public class BadHostLoginServiceException extends LoginServiceException {

	private static final long serialVersionUID = 1L;

	public BadHostLoginServiceException() {
		super();
	}

	public BadHostLoginServiceException(String message) {
		super(message);
	}

	public BadHostLoginServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public BadHostLoginServiceException(Throwable cause) {
		super(cause);
	}
}
