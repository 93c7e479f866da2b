// Stand-in for the platform's a sign-in error.
package com.ralnoro.services.security;

public class CredentialLoginServiceException extends LoginServiceException {

	private static final long serialVersionUID = 1L;

	public CredentialLoginServiceException() {
		super();
	}

	public CredentialLoginServiceException(String message) {
		super(message);
	}

	public CredentialLoginServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public CredentialLoginServiceException(Throwable cause) {
		super(cause);
	}
}
