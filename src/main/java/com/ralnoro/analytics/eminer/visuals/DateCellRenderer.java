package com.ralnoro.analytics.eminer.visuals;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date value (days since 1 January 1960) as a date in the client's format; missing
 * values show empty and other values as they are.
 */
public class DateCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * Calendar and format both use UTC, so the shown day does not move with the client's time
	 * zone.
	 */
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	protected void setValue(Object value)
	{
		if (value instanceof Number)
		{
			double days = ((Number) value).doubleValue();
			// NaN is a missing value and shows as empty.
			if (Double.isNaN(days))
			{
				setText("");
				return;
			}
			Calendar cal = new GregorianCalendar(UTC);
			cal.clear();
			cal.set(1960, Calendar.JANUARY, 1);
			// The fraction is dropped toward the earlier day: 366 gives 1 January 1961 (1960 is a
			// leap year), and -0.5 gives 31 December 1959.
			cal.add(Calendar.DAY_OF_MONTH, (int) Math.floor(days));
			// Uses Main.clientLocale when it is set, otherwise the JVM default.
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Main.clientLocale != null ? Main.clientLocale : java.util.Locale.getDefault());
			df.setTimeZone(UTC);
			setText(df.format(cal.getTime()));
		}
		else
		{
			setText(value == null ? "" : value.toString());
		}
	}
}
