// Stand-in for the platform's BaseDataSourceColumn: holds what its callers put in it.
package com.ralnoro.models.datasources;

public class BaseDataSourceColumn {
	private java.lang.String m_columnLabel;

	private java.lang.String m_columnName;

	private long m_columnType;

	private com.ralnoro.models.datasources.DataSourceInterface m_dataSource;

	public void setColumnLabel(java.lang.String a0) {
		m_columnLabel = a0;
	}

	public void setColumnName(java.lang.String a0) {
		m_columnName = a0;
	}

	public void setColumnType(long a0) {
		m_columnType = a0;
	}

	public void setDataSource(com.ralnoro.models.datasources.DataSourceInterface a0) {
		m_dataSource = a0;
	}
}
