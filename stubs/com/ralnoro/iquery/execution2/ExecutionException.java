// Stand-in for the platform's ExecutionException: holds what its callers put in it.
package com.ralnoro.iquery.execution2;

public class ExecutionException extends java.lang.Exception {
	public ExecutionException() {
		super();
	}

	public ExecutionException(String message) {
		super(message);
	}

	public ExecutionException(Throwable cause) {
		super(cause);
	}

	public ExecutionException(Throwable cause, String message) {
		super(message, cause);
	}

	public ExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	private java.lang.Object m_rootException;

	public java.lang.Object getRootException() {
		return m_rootException;
	}
}
