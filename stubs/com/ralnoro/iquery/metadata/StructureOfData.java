// Stand-in for the platform's StructureOfData: holds what its callers put in it.
package com.ralnoro.iquery.metadata;

public class StructureOfData {
	private boolean m_oLAP;

	private boolean m_relational;

	public boolean isOLAP() {
		return m_oLAP;
	}

	public boolean isRelational() {
		return m_relational;
	}
}
