// Stand-in for the platform's ColumnValueItem: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class ColumnValueItem {
	private java.util.List<java.lang.Object> m_rowData;

	public java.util.List<java.lang.Object> getRowData() {
		return m_rowData;
	}
}
