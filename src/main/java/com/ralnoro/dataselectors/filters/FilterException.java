/*
 * A checked exception for filter failures, with the four standard Exception constructors; the
 * model data class wraps metadata errors in it.
 */
package com.ralnoro.dataselectors.filters;

public class FilterException extends Exception
{
	public FilterException()
	{
	}

	public FilterException(String message)
	{
		super(message);
	}

	public FilterException(Throwable cause)
	{
		super(cause);
	}

	public FilterException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
