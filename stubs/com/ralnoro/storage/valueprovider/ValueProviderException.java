// Stand-in for the platform's value provider error: values could not be read.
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
