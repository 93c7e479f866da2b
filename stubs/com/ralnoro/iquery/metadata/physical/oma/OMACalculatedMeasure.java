// Stand-in for the platform's OMACalculatedMeasure: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical.oma;

public class OMACalculatedMeasure {
	private java.lang.Object m_measureUniqueName;

	public java.lang.Object getMeasureUniqueName() {
		return m_measureUniqueName;
	}
}
