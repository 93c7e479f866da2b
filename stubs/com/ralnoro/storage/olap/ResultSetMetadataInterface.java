// Stand-in for the platform's OLAP result set metadata: the axes of a query result and their tuples.
package com.ralnoro.storage.olap;

public interface ResultSetMetadataInterface {
	AxisInterface[] getAxes(int start, int count) throws OLAPException;
	TupleElementInterface[] getElements(int axisIndex, int tupleIndex, int elementIndex, int count) throws OLAPException;
	TupleInterface[] getTuples(int axisIndex, int start, int count) throws OLAPException;
}
