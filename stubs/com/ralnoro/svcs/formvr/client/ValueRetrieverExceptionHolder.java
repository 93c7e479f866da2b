// Stand-in for the platform's value retriever ValueRetrieverExceptionHolder: thrown when values cannot be retrieved; carries a ValueRetrieverException.
package com.ralnoro.svcs.formvr.client;

import com.ralnoro.svcs.formvr.client.types.ValueRetrieverException;

public class ValueRetrieverExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private final ValueRetrieverException valueRetrieverException;

	public ValueRetrieverExceptionHolder(String message) {
		super(message);
		valueRetrieverException = new ValueRetrieverException();
		valueRetrieverException.setMessage(message);
	}

	public ValueRetrieverExceptionHolder(ValueRetrieverException valueRetrieverException) {
		super(valueRetrieverException != null ? valueRetrieverException.getMessage() : null);
		this.valueRetrieverException = valueRetrieverException;
	}

	public ValueRetrieverException getValueRetrieverException() {
		return valueRetrieverException;
	}
}
