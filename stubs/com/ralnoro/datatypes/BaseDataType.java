// Stand-in for the platform's base of the data types: values of these types are immutable, so a copy is the value itself.
package com.ralnoro.datatypes;

import java.util.Locale;

public abstract class BaseDataType implements DataTypeInterface {
	public String getDisplayString(Object value, Locale locale, int flags) {
		return value == null ? "" : String.valueOf(coerceValue(value, locale));
	}

	public Object copyValue(Object value, Locale locale) {
		return value;
	}
}
