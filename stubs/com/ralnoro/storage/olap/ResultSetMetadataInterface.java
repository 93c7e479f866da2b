// Stand-in for the platform's ResultSetMetadataInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface ResultSetMetadataInterface {
	java.lang.Object getAxes(int a0, int a1);

	com.ralnoro.storage.olap.TupleElementInterface[] getElements(java.lang.Integer a0, java.lang.Integer a1, java.lang.Integer a2, int a3);
}
