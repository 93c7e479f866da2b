package com.ralnoro.analytics.eminer.midtier.api.exception;

/**
 * Raised by the client-side wrappers of the mid-tier services when a call to the server fails.
 */
public class EMWIPException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries no message and no cause; the other constructors keep the server's message and the
	 * original failure.
	 */
	public EMWIPException() {
		super();
	}

	public EMWIPException(String message) {
		super(message);
	}

	public EMWIPException(String message, Throwable cause) {
		super(message, cause);
	}

	public EMWIPException(Throwable cause) {
		super(cause);
	}
}
