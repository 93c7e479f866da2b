// Stand-in for the platform's BaseDataSource: holds what its callers put in it.
package com.ralnoro.models.datasources;

public class BaseDataSource {
	private java.lang.Object m_dataSourceLocation;

	private java.lang.Object m_dataSourceType;

	public java.lang.Object getDataSourceLocation() {
		return m_dataSourceLocation;
	}

	public java.lang.Object getDataSourceType() {
		return m_dataSourceType;
	}
}
