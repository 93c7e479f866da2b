/*
 * A data source column that also holds a display label, a numeric type and a format that can be
 * set after construction. It shows as its label, or as its column name when there is no label.
 */
package com.ralnoro.prompts.valueprovider.dynamic.workspace;

import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.models.datasources.BaseDataSourceColumn;

public class DataSourceColumnWithFormat extends BaseDataSourceColumn
{
	private final BaseDataSource dataSource;
	private final String columnName;
	private final String columnLabel;
	private final long columnType;
	/**
	 * The only field that can change after construction, and it stays null until setFormat is
	 * called.
	 */
	private String format;

	public DataSourceColumnWithFormat(BaseDataSource dataSource, String columnName, String columnLabel, long columnType)
	{
		this.dataSource = dataSource;
		this.columnName = columnName;
		this.columnLabel = columnLabel;
		this.columnType = columnType;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String toString()
	{
		return columnLabel != null ? columnLabel : columnName;
	}
}
