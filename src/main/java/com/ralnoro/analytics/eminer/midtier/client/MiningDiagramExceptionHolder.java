package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;

/**
 * Checked exception that the MiningDiagram services throw. It holds the MiningDiagramException
 * transfer bean (id and message) that the client reads and that the web-service endpoint
 * marshals into the SOAP fault detail.
 */
public class MiningDiagramExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private MiningDiagramException _exception;

	/**
	 * Leaves the held bean null, so getMiningDiagramException returns null until the setter is
	 * called.
	 */
	public MiningDiagramExceptionHolder() {
		super();
	}

	public MiningDiagramExceptionHolder(MiningDiagramException exception) {
		// A null bean gives a null Throwable message and a null held bean.
		super(exception == null ? null : exception.getExceptionMessage());
		_exception = exception;
	}

	/**
	 * Wraps a cause; the held bean carries the cause's message.
	 */
	public MiningDiagramExceptionHolder(Throwable cause) {
		super(cause);
		// The bean is created even when the cause is null, so after this constructor the getter
		// returns a non-null bean, unless the setter later replaces it.
		_exception = new MiningDiagramException();
		if (cause != null) {
			// If the cause has no message, its toString is used, so a non-null cause still puts
			// some text into the bean.
			_exception.setExceptionMessage(cause.getMessage() != null ? cause.getMessage() : cause.toString());
		}
	}

	public MiningDiagramException getMiningDiagramException() {
		return _exception;
	}

	public void setMiningDiagramException(MiningDiagramException exception) {
		_exception = exception;
	}
}
