// Stand-in for the platform's TimeStampType: holds what its callers put in it.
package com.ralnoro.datatypes;

public class TimeStampType {
	public static final java.lang.Object DEFAULT_INSTANCE = null;
}
