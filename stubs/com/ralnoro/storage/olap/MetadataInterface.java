// Stand-in for the platform's OLAP metadata: looks up dimensions, hierarchies, levels, members, measures and properties of a cube by a Filter.
package com.ralnoro.storage.olap;

public interface MetadataInterface {
	Object getConnection() throws OLAPException;
	DimensionInterface getDimension(Filter filter) throws OLAPException;
	DimensionInterface[] getDimensions(Filter filter) throws OLAPException;
	HierarchyInterface[] getHierarchies(Filter filter) throws OLAPException;
	LevelInterface getLevel(Filter filter) throws OLAPException;
	LevelInterface[] getLevels(Filter filter) throws OLAPException;
	MeasureInterface getMeasure(Filter filter) throws OLAPException;
	MemberInterface[] getMembers(Filter filter, int start, int count) throws OLAPException;
	PropertyInterface[] getProperties(Filter filter) throws OLAPException;
}
