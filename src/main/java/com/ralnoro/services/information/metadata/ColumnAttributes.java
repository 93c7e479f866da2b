/*
 * Immutable description of one column: name, description, type and format strings, fixed by the
 * constructor and exposed through getters only. Null arguments are kept as given.
 */
package com.ralnoro.services.information.metadata;

import java.io.Serializable;

public class ColumnAttributes implements Serializable {

	/**
	 * Pinned at 1 so serialized forms stay compatible while the fields remain unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String columnName;
	private String description;
	private String sasColumnType;
	private String sasFormat;

	public ColumnAttributes(String columnName, String description, String sasColumnType, String sasFormat) {
		this.columnName = columnName;
		this.description = description;
		this.sasColumnType = sasColumnType;
		this.sasFormat = sasFormat;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getDescription() {
		return description;
	}

	public String getSasColumnType() {
		return sasColumnType;
	}

	public String getSasFormat() {
		return sasFormat;
	}
}
