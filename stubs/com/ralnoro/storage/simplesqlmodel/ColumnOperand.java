// Stand-in for the platform's ColumnOperand: holds what its callers put in it.
package com.ralnoro.storage.simplesqlmodel;

public class ColumnOperand {
	private java.lang.Object m_columnName;

	private java.lang.String m_format;

	public java.lang.Object getColumnName() {
		return m_columnName;
	}

	public java.lang.String getFormat() {
		return m_format;
	}
}
