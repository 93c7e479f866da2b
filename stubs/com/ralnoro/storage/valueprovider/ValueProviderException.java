// Stand-in for the platform's ValueProviderException: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public class ValueProviderException extends java.lang.Exception {
	public ValueProviderException() {
		super();
	}

	public ValueProviderException(String message) {
		super(message);
	}

	public ValueProviderException(Throwable cause) {
		super(cause);
	}

	public ValueProviderException(Throwable cause, String message) {
		super(message, cause);
	}

	public ValueProviderException(String message, Throwable cause) {
		super(message, cause);
	}
}
