// Stand-in for the platform's IntegerType: holds what its callers put in it.
package com.ralnoro.datatypes;

public class IntegerType {
	public static final java.lang.Object DEFAULT_INSTANCE = null;
}
