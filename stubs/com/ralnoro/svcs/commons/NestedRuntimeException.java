// Stand-in for the platform's NestedRuntimeException: an unchecked exception that wraps the failure that caused it.
package com.ralnoro.svcs.commons;

public class NestedRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NestedRuntimeException(String message) {
		super(message);
	}

	public NestedRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public NestedRuntimeException(Throwable cause) {
		super(cause);
	}
}
