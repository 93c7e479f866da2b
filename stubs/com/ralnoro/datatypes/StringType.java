// Stand-in for the platform's StringType: holds what its callers put in it.
package com.ralnoro.datatypes;

public class StringType {
	public static final java.lang.Object DEFAULT_INSTANCE = null;
}
