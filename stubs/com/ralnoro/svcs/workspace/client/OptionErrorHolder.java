// Stand-in for the platform's workspace service OptionErrorHolder: thrown when a system option could not be read; carries an ExceptionType.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.ExceptionType;

public class OptionErrorHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private ExceptionType exceptionType;

	public OptionErrorHolder() {
		this(new ExceptionType());
	}

	public OptionErrorHolder(String message) {
		this(toExceptionType(message));
	}

	public OptionErrorHolder(ExceptionType exceptionType) {
		super(exceptionType != null ? exceptionType.getMessage() : null);
		this.exceptionType = exceptionType;
	}

	public OptionErrorHolder(ExceptionType exceptionType, Throwable cause) {
		super(exceptionType != null ? exceptionType.getMessage() : null, cause);
		this.exceptionType = exceptionType;
	}

	public OptionErrorHolder(Throwable cause) {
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
