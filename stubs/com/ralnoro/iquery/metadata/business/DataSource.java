// Stand-in for the platform's DataSource: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class DataSource {
	private java.lang.Object m_intraModelID;

	private java.lang.Object m_structure;

	public java.lang.Object getIntraModelID() {
		return m_intraModelID;
	}

	public java.lang.Object getStructure() {
		return m_structure;
	}
}
