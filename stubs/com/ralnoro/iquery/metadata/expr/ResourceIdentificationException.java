// Stand-in for the platform's ResourceIdentificationException: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class ResourceIdentificationException extends java.lang.Exception {
	public ResourceIdentificationException() {
		super();
	}

	public ResourceIdentificationException(String message) {
		super(message);
	}

	public ResourceIdentificationException(Throwable cause) {
		super(cause);
	}

	public ResourceIdentificationException(Throwable cause, String message) {
		super(message, cause);
	}

	public ResourceIdentificationException(String message, Throwable cause) {
		super(message, cause);
	}
}
