// Stand-in for the platform's data source column: holds a column's data source, name, label and type code.
package com.ralnoro.models.datasources;

public class BaseDataSourceColumn implements DataSourceColumnInterface {
	private DataSourceInterface dataSource;

	private String columnName;

	private String columnLabel;

	private long columnType;

	public void setDataSource(DataSourceInterface dataSource) {
		this.dataSource = dataSource;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public void setColumnType(long columnType) {
		this.columnType = columnType;
	}
}
