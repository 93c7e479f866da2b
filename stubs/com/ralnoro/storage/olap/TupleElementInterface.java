// Stand-in for the platform's TupleElementInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface TupleElementInterface {
	int getChildCount();

	java.lang.String getLabel();

	int getLevelDepth();

	int getMaximumCoordinate();

	int getMinimumCoordinate();

	java.lang.String getName();

	java.lang.Object getSpan();

	java.lang.Object getTuple();

	java.lang.Object getTupleElementIndex();

	boolean isContextual();
}
