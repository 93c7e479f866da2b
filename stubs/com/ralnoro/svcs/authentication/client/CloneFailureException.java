// Stand-in for the platform's sign-in CloneFailureException: thrown when the current sign-in session cannot be cloned.
package com.ralnoro.svcs.authentication.client;

public class CloneFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	public CloneFailureException(String message) {
		super(message);
	}

	public CloneFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
