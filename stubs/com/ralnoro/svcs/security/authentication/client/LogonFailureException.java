// Stand-in for the platform's sign-in LogonFailureException: thrown when the sign-in service refuses or cannot be reached; tells why.
package com.ralnoro.svcs.security.authentication.client;

public class LogonFailureException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** Why a logon failed. */
	public enum Status {
		/** The credentials were refused. */
		BAD_CREDENTIALS,
		/** The sign-in service did not understand the request (for instance, the wrong URL). */
		BAD_REQUEST,
		/** The sign-in service could not be reached or answered with an error. */
		SERVICE_FAILURE
	}

	private final Status status;

	public LogonFailureException(String message) {
		this(message, Status.SERVICE_FAILURE, null);
	}

	public LogonFailureException(String message, Throwable cause) {
		this(message, Status.SERVICE_FAILURE, cause);
	}

	public LogonFailureException(String message, Status status) {
		this(message, status, null);
	}

	public LogonFailureException(String message, Status status, Throwable cause) {
		super(message, cause);
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
