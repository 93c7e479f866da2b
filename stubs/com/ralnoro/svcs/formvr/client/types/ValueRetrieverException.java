// Stand-in for the platform's value retriever fault ValueRetrieverException: what went wrong in a value retrieval.
package com.ralnoro.svcs.formvr.client.types;

import java.io.Serializable;

public class ValueRetrieverException implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}
}
