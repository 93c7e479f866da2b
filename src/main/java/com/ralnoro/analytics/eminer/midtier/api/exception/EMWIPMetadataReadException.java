package com.ralnoro.analytics.eminer.midtier.api.exception;

/**
 * Raised when metadata (for example a preference profile) cannot be read from the metadata server.
 */
public class EMWIPMetadataReadException extends EMWIPException {

	private static final long serialVersionUID = 1L;

	public EMWIPMetadataReadException(String message) {
		super(message);
	}

	/**
	 * Keeps the metadata failure as the cause, so its stack trace survives the rethrow.
	 */
	public EMWIPMetadataReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
