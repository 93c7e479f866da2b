// Stand-in for the platform's boolean data type: values are Booleans, text read as true or false.
package com.ralnoro.datatypes;

import java.util.Locale;

public class BooleanType extends BaseDataType {
	public static final BooleanType DEFAULT_INSTANCE = new BooleanType();

	public Object coerceValue(Object value, Locale locale) {
		if (value == null || value instanceof Boolean) {
			return value;
		}
		String text = value.toString().trim();
		if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
			return Boolean.valueOf(text);
		}
		throw new IllegalArgumentException("Not a boolean: " + text);
	}
}
