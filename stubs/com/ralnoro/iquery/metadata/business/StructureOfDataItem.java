// Stand-in for the platform's StructureOfDataItem: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public enum StructureOfDataItem {
	STRUCTURE_COLUMN, STRUCTURE_DIMENSION, STRUCTURE_HIERARCHY, STRUCTURE_LEVEL, STRUCTURE_MEASURE;
	private java.lang.Object m_oLAP;

	public java.lang.Object isOLAP() {
		return m_oLAP;
	}
}
