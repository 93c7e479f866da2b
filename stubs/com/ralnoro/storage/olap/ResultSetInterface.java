// Stand-in for the platform's OLAP result set: the cells of a query result and the metadata of its axes.
package com.ralnoro.storage.olap;

public interface ResultSetInterface {
	Object[] getCells(long startCell, long endCell) throws OLAPException;
	String[] getFormattedCells(long startCell, long endCell) throws OLAPException;
	ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;
}
