// Stand-in for the platform's result set viewing type CellType: one column value of a row.
package com.ralnoro.svcs.resultsetviewing.types;

import java.io.Serializable;

public class CellType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String columnName;
	protected String content;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String value) {
		this.columnName = value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}
}
