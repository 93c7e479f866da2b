// Stand-in for the platform's floating point data type: values are Doubles, text read and written in the given locale.
package com.ralnoro.datatypes;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class DoubleType extends BaseDataType {
	/** Reads numbers without complaint: text that is no number is handed back unchanged. */
	public static final DoubleType DEFAULT_INSTANCE_TRUNCATE_NO_ERROR = new DoubleType(false);

	private final boolean errorOnInvalid;

	private DoubleType(boolean errorOnInvalid) {
		this.errorOnInvalid = errorOnInvalid;
	}

	public Object coerceValue(Object value, Locale locale) {
		if (value == null || value instanceof Double) {
			return value;
		}
		if (value instanceof Number) {
			return new Double(((Number) value).doubleValue());
		}
		String text = value.toString().trim();
		ParsePosition pos = new ParsePosition(0);
		Number n = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale).parse(text, pos);
		if (n == null || pos.getIndex() != text.length()) {
			if (errorOnInvalid) {
				throw new IllegalArgumentException("Not a number: " + text);
			}
			return value;
		}
		return new Double(n.doubleValue());
	}

	public String getDisplayString(Object value, Locale locale, int flags) {
		Object d = coerceValue(value, locale);
		if (!(d instanceof Double)) {
			return value == null ? "" : value.toString();
		}
		NumberFormat format = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		format.setMaximumFractionDigits(15);
		return format.format(d);
	}
}
