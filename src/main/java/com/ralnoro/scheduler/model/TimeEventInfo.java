/*
 * A time-based event: hour and minute kept as strings without parsing, plus an optional
 * recurrence. XMLFactory writes a DateList recurrence in its own form and any other kind through
 * toXML.
 */
package com.ralnoro.scheduler.model;

public class TimeEventInfo extends AbstractEventInfo
{
	private String hours;
	private String minutes;
	private IRecurrenceInfo recurrence;

	public String getHours()
	{
		return hours;
	}

	public void setHours(String hours)
	{
		this.hours = hours;
	}

	public String getMinutes()
	{
		return minutes;
	}

	public void setMinutes(String minutes)
	{
		this.minutes = minutes;
	}

	public IRecurrenceInfo getRecurrence()
	{
		return recurrence;
	}

	public void setRecurrence(IRecurrenceInfo recurrence)
	{
		this.recurrence = recurrence;
	}
}
