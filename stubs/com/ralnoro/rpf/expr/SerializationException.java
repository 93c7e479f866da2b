// Stand-in for the platform's SerializationException: holds what its callers put in it.
package com.ralnoro.rpf.expr;

public class SerializationException extends java.lang.Exception {
	public SerializationException() {
		super();
	}

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(Throwable cause) {
		super(cause);
	}

	public SerializationException(Throwable cause, String message) {
		super(message, cause);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
