// Stand-in for the platform's sign-in error.
package com.ralnoro.services.security;

public class LoginServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoginServiceException() {
		super();
	}

	public LoginServiceException(String message) {
		super(message);
	}

	public LoginServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public LoginServiceException(Throwable cause) {
		super(cause);
	}
}
