// Stand-in for the platform's PropertyInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface PropertyInterface {
	java.lang.Object getDataType();

	java.lang.String getLabel();

	java.lang.Object getLevel();

	java.lang.String getName();
}
