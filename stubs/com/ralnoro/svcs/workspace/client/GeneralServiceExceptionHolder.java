// Stand-in for the platform's workspace service GeneralServiceExceptionHolder: thrown when a workspace service call failed; carries an ExceptionType.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.ExceptionType;

public class GeneralServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private ExceptionType exceptionType;

	public GeneralServiceExceptionHolder() {
		this(new ExceptionType());
	}

	public GeneralServiceExceptionHolder(String message) {
		this(toExceptionType(message));
	}

	public GeneralServiceExceptionHolder(ExceptionType exceptionType) {
		super(exceptionType != null ? exceptionType.getMessage() : null);
		this.exceptionType = exceptionType;
	}

	public GeneralServiceExceptionHolder(ExceptionType exceptionType, Throwable cause) {
		super(exceptionType != null ? exceptionType.getMessage() : null, cause);
		this.exceptionType = exceptionType;
	}

	public GeneralServiceExceptionHolder(Throwable cause) {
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
