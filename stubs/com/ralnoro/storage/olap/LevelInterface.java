// Stand-in for the platform's LevelInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface LevelInterface {
	java.lang.Object getDepth();

	java.lang.Object getFilter();

	java.lang.Object getHierarchy();

	java.lang.String getLabel();

	java.lang.Object getMemberCount();

	java.util.List getMembers();

	int getType();

	java.lang.String getUniqueName();
}
