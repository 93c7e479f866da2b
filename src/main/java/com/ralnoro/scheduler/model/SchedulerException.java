package com.ralnoro.scheduler.model;

/**
 * Checked failure of scheduling operations, carrying a message and an optional cause.
 */
public class SchedulerException extends Exception
{
	public SchedulerException(String message)
	{
		super(message);
	}

	public SchedulerException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/** A message read from the resource bundle of the reporting class, with its bundle key. */
	public SchedulerException(String message, Class<?> source, String key, Throwable cause)
	{
		super(message, cause);
	}
}
