/*
 * Daily recurrence with one flag: values() yields WeekDays=true or WeekDays=false, which
 * readRecurrence reads back from the same attribute.
 */
package com.ralnoro.scheduler.model;

public class DailyRecurrence extends BaseRecurrence
{
	private boolean weekDays;

	public boolean isWeekDays()
	{
		return weekDays;
	}

	public void setWeekDays(boolean weekDays)
	{
		this.weekDays = weekDays;
	}

	protected String kind()
	{
		return "Daily";
	}

	protected String values()
	{
		return "WeekDays=" + weekDays;
	}
}
