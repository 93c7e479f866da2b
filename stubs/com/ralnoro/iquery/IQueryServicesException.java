// Stand-in for the platform's IQueryServicesException: holds what its callers put in it.
package com.ralnoro.iquery;

public class IQueryServicesException extends java.lang.Exception {
	public IQueryServicesException() {
		super();
	}

	public IQueryServicesException(String message) {
		super(message);
	}

	public IQueryServicesException(Throwable cause) {
		super(cause);
	}

	public IQueryServicesException(Throwable cause, String message) {
		super(message, cause);
	}

	public IQueryServicesException(String message, Throwable cause) {
		super(message, cause);
	}
}
