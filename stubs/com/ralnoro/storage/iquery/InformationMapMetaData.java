// Stand-in for the platform's information map facts: whether an information map is built on an OLAP cube.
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
