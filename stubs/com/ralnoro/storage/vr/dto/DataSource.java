// Stand-in for the platform's DataSource: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class DataSource {
	private java.lang.Object m_dataSourceLocation;

	private java.lang.Object m_dataSourceType;

	public java.lang.Object getDataSourceLocation() {
		return m_dataSourceLocation;
	}

	public java.lang.Object getDataSourceType() {
		return m_dataSourceType;
	}

	public void setDataSourceLocation(java.lang.String a0) {
		m_dataSourceLocation = (java.lang.Object) (Object) a0;
	}

	public void setDataSourceType(long a0) {
		// kept as given type only
	}
}
