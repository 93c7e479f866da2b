/*
 * Outcome of a scheduler call: a success flag and an optional message, both plain settable fields.
 */
package com.ralnoro.scheduler.model;

public class SchedulerResultSet implements java.io.Serializable
{
	private boolean success;
	private String message;

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
