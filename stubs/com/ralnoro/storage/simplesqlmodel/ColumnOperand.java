// Stand-in for the platform's simple SQL column operand: a column of a where clause expression, with its format.
package com.ralnoro.storage.simplesqlmodel;

import java.io.Serializable;

public class ColumnOperand implements OperandInterface, Serializable {
	private static final long serialVersionUID = 1L;

	private final String columnName;

	private final String format;

	public ColumnOperand(String columnName, String format) {
		this.columnName = columnName;
		this.format = format;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getFormat() {
		return format;
	}
}
