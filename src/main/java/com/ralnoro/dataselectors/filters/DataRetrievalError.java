/*
 * An unchecked exception for failures in getting data, with the four standard RuntimeException
 * constructors.
 */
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
