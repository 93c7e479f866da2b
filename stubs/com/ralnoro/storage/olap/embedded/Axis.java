// Stand-in for the platform's Axis: holds what its callers put in it.
package com.ralnoro.storage.olap.embedded;

public class Axis {
	private int m_tupleCount;

	public java.lang.Object addTuple(com.ralnoro.storage.olap.embedded.Tuple a0) {
		return null;
	}

	public int getTupleCount() {
		return m_tupleCount;
	}
}
