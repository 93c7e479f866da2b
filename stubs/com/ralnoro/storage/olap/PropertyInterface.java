// Stand-in for the platform's OLAP member property: a property of the members of a level.
package com.ralnoro.storage.olap;

public interface PropertyInterface {
	Class getDataType() throws OLAPException;
	String getLabel() throws OLAPException;
	LevelInterface getLevel() throws OLAPException;
	String getName() throws OLAPException;
}
