// Stand-in for the platform's SASFormatException: holds what its callers put in it.
package com.ralnoro.iquery.metadata.serverprop.formats;

public class SASFormatException extends java.lang.Exception {
	public SASFormatException() {
		super();
	}

	public SASFormatException(String message) {
		super(message);
	}

	public SASFormatException(Throwable cause) {
		super(cause);
	}

	public SASFormatException(Throwable cause, String message) {
		super(message, cause);
	}

	public SASFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
