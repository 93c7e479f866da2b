// Stand-in for the platform's OLAP dimension: a dimension of a cube with its hierarchies.
package com.ralnoro.storage.olap;

public interface DimensionInterface extends MetadataEntityInterface {
	CubeInterface getCube() throws OLAPException;
	String getDescription() throws OLAPException;
	HierarchyInterface[] getHierarchies() throws OLAPException;
	MetadataInterface getMetadata() throws OLAPException;
	String getName() throws OLAPException;
	int getType() throws OLAPException;
}
