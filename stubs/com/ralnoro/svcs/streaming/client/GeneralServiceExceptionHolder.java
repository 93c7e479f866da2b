// Stand-in for the platform's streaming GeneralServiceExceptionHolder: thrown when a stream call fails.
package com.ralnoro.svcs.streaming.client;

public class GeneralServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	public GeneralServiceExceptionHolder() {
		super();
	}

	public GeneralServiceExceptionHolder(String message) {
		super(message);
	}

	public GeneralServiceExceptionHolder(String message, Throwable cause) {
		super(message, cause);
	}

	public GeneralServiceExceptionHolder(Throwable cause) {
		super(cause != null ? cause.getMessage() : null, cause);
	}
}
