// Stand-in for the platform's OLAP tuple: one position of an axis made of tuple elements.
package com.ralnoro.storage.olap;

public interface TupleInterface {
	AxisInterface getAxis() throws OLAPException;
	TupleElementInterface getElement(int index) throws OLAPException;
	TupleElementInterface[] getElements(int start, int count) throws OLAPException;
	int getTupleDepth() throws OLAPException;
}
