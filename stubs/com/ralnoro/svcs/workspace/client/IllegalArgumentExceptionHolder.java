// Stand-in for the platform's workspace service IllegalArgumentExceptionHolder: thrown when a workspace service call was given a bad argument; carries an ExceptionType.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.ExceptionType;

public class IllegalArgumentExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private ExceptionType exceptionType;

	public IllegalArgumentExceptionHolder() {
		this(new ExceptionType());
	}

	public IllegalArgumentExceptionHolder(String message) {
		this(toExceptionType(message));
	}

	public IllegalArgumentExceptionHolder(ExceptionType exceptionType) {
		super(exceptionType != null ? exceptionType.getMessage() : null);
		this.exceptionType = exceptionType;
	}

	public IllegalArgumentExceptionHolder(ExceptionType exceptionType, Throwable cause) {
		super(exceptionType != null ? exceptionType.getMessage() : null, cause);
		this.exceptionType = exceptionType;
	}

	public IllegalArgumentExceptionHolder(Throwable cause) {
		this(toExceptionType(cause != null ? cause.getMessage() : null), cause);
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}

	private static ExceptionType toExceptionType(String message) {
		ExceptionType et = new ExceptionType();
		et.setMessage(message);
		return et;
	}
}
