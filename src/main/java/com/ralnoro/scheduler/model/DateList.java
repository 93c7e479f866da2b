/*
 * Recurrence on explicit dates: a list of calendars to run and an optional start date.
 */
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateList extends BaseRecurrence
{
	private List<Calendar> datesToRun = new ArrayList<Calendar>();
	private Calendar startDate;

	public List<Calendar> getDatesToRun()
	{
		return datesToRun;
	}

	public void setDatesToRun(List<Calendar> dates)
	{
		// The given list is stored as is, and XMLFactory adds parsed dates to it through
		// getDatesToRun.
		datesToRun = dates;
	}

	public Calendar getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Calendar startDate)
	{
		this.startDate = startDate;
	}

	protected String kind()
	{
		return "DateList";
	}

	protected String values()
	{
		// Each date is written as epoch milliseconds followed by a comma, e.g. Dates=1000,2000,
		// for two dates; an empty list gives Dates=.
		StringBuilder sb = new StringBuilder("Dates=");
		for (Calendar c : datesToRun)
			sb.append(c.getTimeInMillis()).append(',');
		return sb.toString();
	}
}
