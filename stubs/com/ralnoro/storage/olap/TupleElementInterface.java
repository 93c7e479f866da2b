// Stand-in for the platform's OLAP tuple element: one member of a tuple with its place on the axis.
package com.ralnoro.storage.olap;

public interface TupleElementInterface {
	int getChildCount() throws OLAPException;
	String getLabel() throws OLAPException;
	int getLevelDepth() throws OLAPException;
	int getMaximumCoordinate() throws OLAPException;
	int getMinimumCoordinate() throws OLAPException;
	String getName() throws OLAPException;
	int getSpan() throws OLAPException;
	TupleInterface getTuple() throws OLAPException;
	int getTupleElementIndex() throws OLAPException;
	boolean isContextual() throws OLAPException;
}
