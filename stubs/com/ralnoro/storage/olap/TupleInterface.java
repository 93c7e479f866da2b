// Stand-in for the platform's TupleInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface TupleInterface {
	java.lang.Object getElement(int a0);

	java.lang.Object getElements(int a0, int a1);

	java.lang.Object getTupleDepth();
}
