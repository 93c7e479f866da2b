// Stand-in for the platform's OLAP metadata entity: an object of the cube metadata with a unique name and a label.
package com.ralnoro.storage.olap;

public interface MetadataEntityInterface {
	String getLabel() throws OLAPException;
	String getUniqueName() throws OLAPException;
}
