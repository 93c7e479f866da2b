// Stand-in for the platform's MemberInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface MemberInterface {
	int getChildCount();

	com.ralnoro.storage.olap.MemberInterface[] getChildren();

	java.lang.Object getFilter();

	java.lang.String getLabel();

	java.lang.Object getLevel();

	java.lang.Object getName();

	int getType();

	java.lang.String getUniqueName();
}
