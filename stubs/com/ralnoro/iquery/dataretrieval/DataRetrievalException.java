// Stand-in for the platform's DataRetrievalException: the results of a query could not be read.
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;

public class DataRetrievalException extends IntelligentQueryException {
	public DataRetrievalException(String message) {
		super(message);
	}

	public DataRetrievalException(Throwable cause, String message) {
		super(cause, message);
	}
}
