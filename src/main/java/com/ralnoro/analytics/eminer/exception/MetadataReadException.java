/*
 * Checked exception built from either a cause or a message, with no extra state.
 */
package com.ralnoro.analytics.eminer.exception;

public class MetadataReadException extends Exception
{

	private static final long serialVersionUID = -6272685051556537269L;

	public MetadataReadException(Throwable cause)
	{
		super(cause);
	}

	public MetadataReadException(String msg)
	{
		super(msg);
	}
}
