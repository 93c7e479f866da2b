// Stand-in for the platform's StructureOfData: tells whether a model or data source is relational or OLAP.
package com.ralnoro.iquery.metadata;

public enum StructureOfData {
	RELATIONAL, OLAP;

	public boolean isOLAP() {
		return this == OLAP;
	}

	public boolean isRelational() {
		return this == RELATIONAL;
	}
}
