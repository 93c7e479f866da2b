// Stand-in for the platform's timestamp data type: values are java.sql.Timestamp date and time values, text read and written in the given locale.
package com.ralnoro.datatypes;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;

public class TimeStampType extends BaseDataType {
	public static final TimeStampType DEFAULT_INSTANCE = new TimeStampType();

	public Object coerceValue(Object value, Locale locale) {
		if (value == null || value instanceof java.sql.Timestamp) {
			return value;
		}
		if (value instanceof java.util.Date) {
			return new java.sql.Timestamp(((java.util.Date) value).getTime());
		}
		try {
			return new java.sql.Timestamp(format(locale).parse(value.toString().trim()).getTime());
		}
		catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public String getDisplayString(Object value, Locale locale, int flags) {
		return value == null ? "" : format(locale).format(coerceValue(value, locale));
	}

	private static DateFormat format(Locale locale) {
		Locale l = locale == null ? Locale.getDefault() : locale;
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, l);
	}
}
