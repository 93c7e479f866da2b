// Stand-in for the platform's expression parse error: an expression string that does not follow the expression syntax.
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
