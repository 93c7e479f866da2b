// Stand-in for the platform's OlapItem: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class OlapItem {
	private java.lang.String m_cubeName;

	private java.lang.Object m_uniqueName;

	public java.lang.String getCubeName() {
		return m_cubeName;
	}

	public java.lang.Object getUniqueName() {
		return m_uniqueName;
	}
}
