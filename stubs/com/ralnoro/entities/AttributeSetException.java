// Stand-in for the platform's attribute error: an entity attribute could not be set.
package com.ralnoro.entities;

public class AttributeSetException extends java.lang.Exception {
	public AttributeSetException() {
		super();
	}

	public AttributeSetException(String message) {
		super(message);
	}

	public AttributeSetException(Throwable cause) {
		super(cause);
	}

	public AttributeSetException(Throwable cause, String message) {
		super(message, cause);
	}

	public AttributeSetException(String message, Throwable cause) {
		super(message, cause);
	}
}
