// Stand-in for the platform's OLAP hierarchy: a hierarchy of a dimension with its levels.
package com.ralnoro.storage.olap;

public interface HierarchyInterface extends MetadataEntityInterface {
	DimensionInterface getDimension() throws OLAPException;
	LevelInterface[] getLevels() throws OLAPException;
	int getStructure() throws OLAPException;
}
