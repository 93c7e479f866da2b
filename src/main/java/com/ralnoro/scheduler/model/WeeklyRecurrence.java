/*
 * Weekly recurrence holding one int, reached through DataBinding accessors and written as the
 * DayOfWeek attribute.
 */
package com.ralnoro.scheduler.model;

public class WeeklyRecurrence extends BaseRecurrence
{
	private int dayOfWeekMask;

	public int getDayOfWeekDataBinding()
	{
		return dayOfWeekMask;
	}

	public void setDayOfWeekDataBinding(int mask)
	{
		dayOfWeekMask = mask;
	}

	protected String kind()
	{
		return "Weekly";
	}

	protected String values()
	{
		return "DayOfWeek=" + dayOfWeekMask;
	}
}
