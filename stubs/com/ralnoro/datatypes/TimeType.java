// Stand-in for the platform's TimeType: holds what its callers put in it.
package com.ralnoro.datatypes;

public class TimeType {
	public static final java.lang.Object DEFAULT_INSTANCE = null;
}
