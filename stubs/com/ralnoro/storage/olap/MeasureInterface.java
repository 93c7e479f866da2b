// Stand-in for the platform's OLAP measure: a measure of a cube and its display format.
package com.ralnoro.storage.olap;

public interface MeasureInterface extends MetadataEntityInterface {
	String getFormat() throws OLAPException;
}
