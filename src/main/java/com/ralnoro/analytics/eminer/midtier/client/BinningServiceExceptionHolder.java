package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;

/**
 * Checked exception that the BinningService services throw. It holds the BinningServiceException
 * transfer bean (id and message) that the client reads and that the web-service endpoint
 * marshals into the SOAP fault detail.
 */
public class BinningServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private BinningServiceException _exception;

	/**
	 * Leaves the bean null, so getBinningServiceException can return null.
	 */
	public BinningServiceExceptionHolder() {
		super();
	}

	public BinningServiceExceptionHolder(BinningServiceException exception) {
		// A null bean gives a null message.
		super(exception == null ? null : exception.getExceptionMessage());
		_exception = exception;
	}

	/**
	 * Wraps a cause; the held bean carries the cause's message.
	 */
	public BinningServiceExceptionHolder(Throwable cause) {
		super(cause);
		// After this constructor the bean is never null. Its message stays unset only when the
		// cause is null.
		_exception = new BinningServiceException();
		if (cause != null) {
			// Falls back to toString when the cause has no message, so a non-null cause never
			// leaves the bean without a message.
			_exception.setExceptionMessage(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}
	}

	public BinningServiceException getBinningServiceException() {
		return _exception;
	}

	public void setBinningServiceException(BinningServiceException exception) {
		_exception = exception;
	}
}
