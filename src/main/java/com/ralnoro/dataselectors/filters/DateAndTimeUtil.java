package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.DataItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateAndTimeUtil
{
	/** Date and datetime values are kept in GMT. */
	public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

	/** 1960-01-01 00:00:00 GMT, the origin of dates and datetimes, in Java milliseconds. */
	private static final long SAS_EPOCH_MILLIS;
	static
	{
		Calendar c = new GregorianCalendar(GMT_ZONE);
		// Drops the current time's milliseconds, which set() below would otherwise leave in place.
		c.clear();
		c.set(1960, Calendar.JANUARY, 1, 0, 0, 0);
		// This is -315619200000: 3653 days, with three leap years, before 1970.
		SAS_EPOCH_MILLIS = c.getTimeInMillis();
	}

	private Locale locale = Locale.getDefault();

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	/** A date: days since 1960-01-01. */
	public Date createJavaDateFromSASDate(double value)
	{
		// For example, 366 gives 1961-01-01 00:00 GMT, since 1960 is a leap year.
		return new Date(SAS_EPOCH_MILLIS + Math.round(value * 86400000d));
	}

	/** A time: seconds since midnight, on 1970-01-01 GMT. */
	public Date createJavaDateFromSASTime(double value)
	{
		// For example, 3661.5 gives 01:01:01.500 GMT.
		return new Date(Math.round(value * 1000d));
	}

	/** A datetime: seconds since 1960-01-01 00:00:00. */
	public Date createJavaDateFromSASDateTime(double value)
	{
		// For example, 86400 gives 1960-01-02 00:00:00 GMT.
		return new Date(SAS_EPOCH_MILLIS + Math.round(value * 1000d));
	}

	/** The format of the data item behind a filter item (or of the data item given), or null. */
	public static String getFilterItemSASFormatText(Object item)
	{
		if (item instanceof FilterItemInterface)
			item = ((FilterItemInterface) item).getItem();
		if (item instanceof DataItem)
			return ((DataItem) item).getFormat();
		return null;
	}
}
