/*
 * Yearly recurrence given by four integers: month, day of month, day of week and week number, with
 * no range checks here.
 */
package com.ralnoro.scheduler.model;

public class YearlyRecurrence extends BaseRecurrence
{
	private int month;
	private int dayOfMonth;
	private int dayOfWeek;
	private int whichWeek;

	public int getMonth()
	{
		return month;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public int getDayOfMonthDataBinding()
	{
		return dayOfMonth;
	}

	public void setDayOfMonthDataBinding(int dayOfMonth)
	{
		this.dayOfMonth = dayOfMonth;
	}

	public int getDayOfWeek()
	{
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek)
	{
		this.dayOfWeek = dayOfWeek;
	}

	public int getWhichWeek()
	{
		return whichWeek;
	}

	public void setWhichWeek(int whichWeek)
	{
		this.whichWeek = whichWeek;
	}

	protected String kind()
	{
		return "Yearly";
	}

	protected String values()
	{
		// For example, month 3 and day 15 with the others 0 gives Month=3 DayOfMonth=15
		// DayOfWeek=0 WhichWeek=0, the attribute names readRecurrence reads back.
		return "Month=" + month + " DayOfMonth=" + dayOfMonth + " DayOfWeek=" + dayOfWeek + " WhichWeek=" + whichWeek;
	}
}
