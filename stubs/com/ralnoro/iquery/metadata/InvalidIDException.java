// Stand-in for the platform's InvalidIDException: holds what its callers put in it.
package com.ralnoro.iquery.metadata;

public class InvalidIDException extends java.lang.Exception {
	public InvalidIDException() {
		super();
	}

	public InvalidIDException(String message) {
		super(message);
	}

	public InvalidIDException(Throwable cause) {
		super(cause);
	}

	public InvalidIDException(Throwable cause, String message) {
		super(message, cause);
	}

	public InvalidIDException(String message, Throwable cause) {
		super(message, cause);
	}
}
