// Stand-in for the platform's character data type: values are strings.
package com.ralnoro.datatypes;

import java.util.Locale;

public class StringType extends BaseDataType {
	public static final StringType DEFAULT_INSTANCE = new StringType();

	public Object coerceValue(Object value, Locale locale) {
		return value == null ? null : value.toString();
	}
}
