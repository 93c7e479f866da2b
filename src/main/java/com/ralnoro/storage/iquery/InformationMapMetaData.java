/*
 * Immutable holder of one flag: whether an information map reads an OLAP cube.
 */
package com.ralnoro.storage.iquery;

public class InformationMapMetaData {
	private final boolean olap;

	public InformationMapMetaData(boolean olap) {
		this.olap = olap;
	}

	public boolean isOLAP() {
		return olap;
	}
}
