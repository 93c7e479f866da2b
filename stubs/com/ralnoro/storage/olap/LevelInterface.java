// Stand-in for the platform's OLAP level: a level of a hierarchy with its members.
package com.ralnoro.storage.olap;

public interface LevelInterface extends MetadataEntityInterface {
	int getDepth() throws OLAPException;
	Filter getFilter() throws OLAPException;
	HierarchyInterface getHierarchy() throws OLAPException;
	int getMemberCount() throws OLAPException;
	MemberInterface[] getMembers() throws OLAPException;
	int getType() throws OLAPException;
}
