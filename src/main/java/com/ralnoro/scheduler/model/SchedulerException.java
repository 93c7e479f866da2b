package com.ralnoro.scheduler.model;

public class SchedulerException extends Exception
{
	public SchedulerException()
	{
	}

	public SchedulerException(String message)
	{
		super(message);
	}

	public SchedulerException(Throwable cause)
	{
		super(cause);
	}

	public SchedulerException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/** A message read from the resource bundle of the reporting class, with its bundle key. */
	public SchedulerException(String message, Class<?> source, String key, Throwable cause)
	{
		super(message, cause);
		this.source = source;
		this.key = key;
	}

	private Class<?> source;
	private String key;

	public Class<?> getSource()
	{
		return source;
	}

	public String getKey()
	{
		return key;
	}
}
