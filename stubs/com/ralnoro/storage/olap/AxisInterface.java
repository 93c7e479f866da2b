// Stand-in for the platform's AxisInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface AxisInterface {
	java.lang.String getAxisHeaders();

	java.lang.Object getAxisNumber();

	java.lang.String[] getDimensionNames();

	java.lang.String[] getHierarchyNames();

	com.ralnoro.storage.olap.TupleInterface getTuple(int a0);

	int getTupleCount();

	com.ralnoro.storage.olap.TupleInterface[] getTuples(int a0, int a1);

	java.lang.String[] getUniqueLevelNames();
}
