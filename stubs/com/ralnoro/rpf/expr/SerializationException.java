// Stand-in for the platform's expression serialization error: an expression that cannot be written as a string.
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
