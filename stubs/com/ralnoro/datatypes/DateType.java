// Stand-in for the platform's DateType: holds what its callers put in it.
package com.ralnoro.datatypes;

public class DateType {
	public static final java.lang.Object DEFAULT_INSTANCE = null;
}
