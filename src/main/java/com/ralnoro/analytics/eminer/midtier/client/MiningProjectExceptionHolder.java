package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;

/**
 * Checked exception that the MiningProject services throw. It holds the MiningProjectException
 * transfer bean (id and message) that the client reads and that the web-service endpoint
 * marshals into the SOAP fault detail.
 */
public class MiningProjectExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private MiningProjectException _exception;

	/**
	 * Leaves the held bean null, so getMiningProjectException returns null until the setter is
	 * called.
	 */
	public MiningProjectExceptionHolder() {
		super();
	}

	public MiningProjectExceptionHolder(MiningProjectException exception) {
		// A null bean gives a null Throwable message and a null held bean.
		super(exception == null ? null : exception.getExceptionMessage());
		_exception = exception;
	}

	/**
	 * Wraps a cause; the held bean carries the cause's message.
	 */
	public MiningProjectExceptionHolder(Throwable cause) {
		super(cause);
		// The bean is created even when the cause is null, so after this constructor the getter
		// returns a non-null bean, unless the setter later replaces it.
		_exception = new MiningProjectException();
		if (cause != null) {
			// If the cause has no message, its toString is used, so a non-null cause still puts
			// some text into the bean.
			_exception.setExceptionMessage(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}
	}

	public MiningProjectException getMiningProjectException() {
		return _exception;
	}

	public void setMiningProjectException(MiningProjectException exception) {
		_exception = exception;
	}
}
