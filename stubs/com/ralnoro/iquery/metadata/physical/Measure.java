// Stand-in for the platform's Measure: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Measure {
	private java.lang.Object m_uniqueName;

	public java.lang.Object getUniqueName() {
		return m_uniqueName;
	}
}
