// Stand-in for the platform's result set viewing ResultSetViewingServiceExceptionHolder: thrown when a result set cannot be viewed.
package com.ralnoro.svcs.resultsetviewing.client;

public class ResultSetViewingServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	public ResultSetViewingServiceExceptionHolder(String message) {
		super(message);
	}

	public ResultSetViewingServiceExceptionHolder(String message, Throwable cause) {
		super(message, cause);
	}
}
