// Stand-in for the platform's data retrieval error: the values of a filter item could not be read from their source (unchecked, as lists raise it from their own methods).
package com.ralnoro.dataselectors.filters;

public class DataRetrievalError extends RuntimeException
{
	public DataRetrievalError()
	{
	}

	public DataRetrievalError(String message)
	{
		super(message);
	}

	public DataRetrievalError(Throwable cause)
	{
		super(cause);
	}

	public DataRetrievalError(String message, Throwable cause)
	{
		super(message, cause);
	}
}
