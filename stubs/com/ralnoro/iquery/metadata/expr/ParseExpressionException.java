// Stand-in for the platform's ParseExpressionException: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class ParseExpressionException extends java.lang.Exception {
	public ParseExpressionException() {
		super();
	}

	public ParseExpressionException(String message) {
		super(message);
	}

	public ParseExpressionException(Throwable cause) {
		super(cause);
	}

	public ParseExpressionException(Throwable cause, String message) {
		super(message, cause);
	}

	public ParseExpressionException(String message, Throwable cause) {
		super(message, cause);
	}
}
