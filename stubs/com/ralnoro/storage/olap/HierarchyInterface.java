// Stand-in for the platform's HierarchyInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface HierarchyInterface {
	java.lang.Object getDimension();

	java.lang.String getLabel();

	java.lang.Object getLevels();

	int getStructure();

	java.lang.Object getUniqueName();
}
