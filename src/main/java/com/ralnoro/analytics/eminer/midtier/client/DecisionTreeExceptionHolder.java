package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;

/**
 * Checked exception that the DecisionTree services throw. It holds the DecisionTreeException
 * transfer bean (id and message) that the client reads and that the web-service endpoint
 * marshals into the SOAP fault detail.
 */
public class DecisionTreeExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private DecisionTreeException _exception;

	/**
	 * Leaves the bean null, so getDecisionTreeException can return null.
	 */
	public DecisionTreeExceptionHolder() {
		super();
	}

	public DecisionTreeExceptionHolder(DecisionTreeException exception) {
		// A null bean gives a null message.
		super(exception == null ? null : exception.getExceptionMessage());
		_exception = exception;
	}

	/**
	 * Wraps a cause; the held bean carries the cause's message.
	 */
	public DecisionTreeExceptionHolder(Throwable cause) {
		super(cause);
		// After this constructor the bean is never null. Its message stays unset only when the
		// cause is null.
		_exception = new DecisionTreeException();
		if (cause != null) {
			// Falls back to toString when the cause has no message.
			_exception.setExceptionMessage(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}
	}

	public DecisionTreeException getDecisionTreeException() {
		return _exception;
	}

	public void setDecisionTreeException(DecisionTreeException exception) {
		_exception = exception;
	}
}
