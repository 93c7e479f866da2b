// Stand-in for the platform's ParseException: holds what its callers put in it.
package com.ralnoro.rpf.exception;

public class ParseException extends java.lang.Exception {
	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Throwable cause) {
		super(cause);
	}

	public ParseException(Throwable cause, String message) {
		super(message, cause);
	}

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
