// Stand-in for the platform's StructureOfDataItem: what a data item stands for (a column, or an OLAP dimension, hierarchy, level or measure).
package com.ralnoro.iquery.metadata.business;

public enum StructureOfDataItem {
	STRUCTURE_COLUMN, STRUCTURE_DIMENSION, STRUCTURE_HIERARCHY, STRUCTURE_LEVEL, STRUCTURE_MEASURE;

	public boolean isOLAP() {
		return this != STRUCTURE_COLUMN;
	}
}
