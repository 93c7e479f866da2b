// Stand-in for the platform's result set viewing IllegalArgumentExceptionHolder: thrown when a result set viewer is given a bad argument.
package com.ralnoro.svcs.resultsetviewing.client;

public class IllegalArgumentExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalArgumentExceptionHolder(String message) {
		super(message);
	}

	public IllegalArgumentExceptionHolder(String message, Throwable cause) {
		super(message, cause);
	}
}
