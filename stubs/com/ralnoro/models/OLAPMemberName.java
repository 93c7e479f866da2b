// Stand-in for the platform's OLAPMemberName: holds what its callers put in it.
package com.ralnoro.models;

public class OLAPMemberName {
	private java.lang.Object m_dataSource;

	public void setDataSource(java.lang.Object a0) {
		m_dataSource = a0;
	}
}
