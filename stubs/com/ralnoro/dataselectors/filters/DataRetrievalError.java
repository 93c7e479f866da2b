// Stand-in for the platform's data retrieval error: the values of a filter item could not be read from their source.
package com.ralnoro.dataselectors.filters;

public class DataRetrievalError extends Exception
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
