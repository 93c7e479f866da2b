// Stand-in for the platform's RawSASNumericValueProvider: holds what its callers put in it.
package com.ralnoro.storage.jdbc;

public interface RawSASNumericValueProvider {
	java.lang.Double getRawSASNumericValue(int a0, int a1);
}
