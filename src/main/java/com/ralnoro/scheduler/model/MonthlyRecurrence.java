/*
 * Monthly recurrence given by three integers: day of month, day of week and week number, with no
 * range checks here.
 */
package com.ralnoro.scheduler.model;

public class MonthlyRecurrence extends BaseRecurrence
{
	private int dayOfMonth;
	private int dayOfWeek;
	private int whichWeek;

	public int getDayOfMonth()
	{
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth)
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
		return "Monthly";
	}

	protected String values()
	{
		// For example DayOfMonth=15 DayOfWeek=0 WhichWeek=0, which toXML turns into attributes
		// that readRecurrence reads back by the same names.
		return "DayOfMonth=" + dayOfMonth + " DayOfWeek=" + dayOfWeek + " WhichWeek=" + whichWeek;
	}
}
