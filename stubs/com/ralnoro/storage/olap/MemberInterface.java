// Stand-in for the platform's OLAP member: a member of a level, its children and the filter that locates it.
package com.ralnoro.storage.olap;

public interface MemberInterface extends MetadataEntityInterface {
	int getChildCount() throws OLAPException;
	MemberInterface[] getChildren() throws OLAPException;
	Filter getFilter() throws OLAPException;
	LevelInterface getLevel() throws OLAPException;
	String getName() throws OLAPException;
	int getType() throws OLAPException;
}
