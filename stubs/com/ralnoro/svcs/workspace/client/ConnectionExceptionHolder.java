// Stand-in for the platform's workspace service ConnectionExceptionHolder: thrown when no workspace could be reached; carries an ExceptionType.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.ExceptionType;

public class ConnectionExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private ExceptionType exceptionType;

	public ConnectionExceptionHolder() {
		this(new ExceptionType());
	}

	public ConnectionExceptionHolder(String message) {
		this(toExceptionType(message));
	}

	public ConnectionExceptionHolder(ExceptionType exceptionType) {
		super(exceptionType != null ? exceptionType.getMessage() : null);
		this.exceptionType = exceptionType;
	}

	public ConnectionExceptionHolder(ExceptionType exceptionType, Throwable cause) {
		super(exceptionType != null ? exceptionType.getMessage() : null, cause);
		this.exceptionType = exceptionType;
	}

	public ConnectionExceptionHolder(Throwable cause) {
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
