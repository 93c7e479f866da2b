// Stand-in for the platform's ResultSetInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface ResultSetInterface {
	java.lang.Object getCells(int a0, int a1);

	java.lang.Object[] getFormattedCells(int a0, int a1);

	com.ralnoro.storage.olap.ResultSetMetadataInterface getResultSetMetadata();
}
