// Stand-in for the platform's OLAP result axis: the tuples of one axis of a query result (0 columns, 1 rows, -1 slicer).
package com.ralnoro.storage.olap;

public interface AxisInterface {
	String[] getAxisHeaders() throws OLAPException;
	int getAxisNumber() throws OLAPException;
	String[] getDimensionNames() throws OLAPException;
	String[] getHierarchyNames() throws OLAPException;
	TupleInterface getTuple(int index) throws OLAPException;
	int getTupleCount() throws OLAPException;
	TupleInterface[] getTuples(int start, int count) throws OLAPException;
	String[] getUniqueLevelNames() throws OLAPException;
}
