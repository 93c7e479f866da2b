// Stand-in for the platform's DoubleType: holds what its callers put in it.
package com.ralnoro.datatypes;

public class DoubleType {
	public static final java.lang.Object DEFAULT_INSTANCE_TRUNCATE_NO_ERROR = null;
}
