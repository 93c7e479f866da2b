// Stand-in for the platform's data type: converts values to its type, shows them as text and copies them.
package com.ralnoro.datatypes;

import java.util.Locale;

public interface DataTypeInterface {
	/** The value converted to this type; IllegalArgumentException when it cannot be. */
	Object coerceValue(Object value, Locale locale);

	/** The text shown for a value of this type. */
	String getDisplayString(Object value, Locale locale, int flags);

	/** A copy of a value of this type that can be changed without changing the original. */
	Object copyValue(Object value, Locale locale);
}
