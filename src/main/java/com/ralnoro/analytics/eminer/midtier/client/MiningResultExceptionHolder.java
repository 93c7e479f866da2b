package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;

/**
 * Checked exception that the MiningResult services throw. It holds the MiningResultException
 * transfer bean (id and message) that the client reads and that the web-service endpoint
 * marshals into the SOAP fault detail.
 */
public class MiningResultExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private MiningResultException _exception;

	public MiningResultExceptionHolder() {
		super();
	}

	public MiningResultExceptionHolder(MiningResultException exception) {
		// Takes the message from the bean, so getMessage() matches the fault detail text; a null
		// bean leaves both the message and the held bean null.
		super(exception == null ? null : exception.getExceptionMessage());
		_exception = exception;
	}

	/**
	 * Wraps a cause; the held bean carries the cause's message.
	 */
	public MiningResultExceptionHolder(Throwable cause) {
		super(cause);
		_exception = new MiningResultException();
		if (cause != null) {
			// Falls back to toString() when the cause has no message. A null cause leaves the bean
			// with no message.
			_exception.setExceptionMessage(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}
	}

	public MiningResultException getMiningResultException() {
		return _exception;
	}

	public void setMiningResultException(MiningResultException exception) {
		_exception = exception;
	}
}
