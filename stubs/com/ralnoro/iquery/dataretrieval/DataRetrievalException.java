// Stand-in for the platform's DataRetrievalException: holds what its callers put in it.
package com.ralnoro.iquery.dataretrieval;

public class DataRetrievalException extends java.lang.Exception {
	public DataRetrievalException() {
		super();
	}

	public DataRetrievalException(String message) {
		super(message);
	}

	public DataRetrievalException(Throwable cause) {
		super(cause);
	}

	public DataRetrievalException(Throwable cause, String message) {
		super(message, cause);
	}

	public DataRetrievalException(String message, Throwable cause) {
		super(message, cause);
	}
}
