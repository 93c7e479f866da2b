// Stand-in for the platform's integer data type: values are Longs, text read in the given locale.
package com.ralnoro.datatypes;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class IntegerType extends BaseDataType {
	public static final IntegerType DEFAULT_INSTANCE = new IntegerType();

	public Object coerceValue(Object value, Locale locale) {
		if (value == null || value instanceof Long) {
			return value;
		}
		if (value instanceof Number) {
			return new Long(((Number) value).longValue());
		}
		String text = value.toString().trim();
		ParsePosition pos = new ParsePosition(0);
		Number n = NumberFormat.getIntegerInstance(locale == null ? Locale.getDefault() : locale).parse(text, pos);
		if (n == null || pos.getIndex() != text.length()) {
			throw new IllegalArgumentException("Not an integer: " + text);
		}
		return new Long(n.longValue());
	}

	public String getDisplayString(Object value, Locale locale, int flags) {
		return value == null ? "" : NumberFormat.getIntegerInstance(locale == null ? Locale.getDefault() : locale).format(coerceValue(value, locale));
	}
}
