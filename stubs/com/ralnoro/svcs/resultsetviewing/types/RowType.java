// Stand-in for the platform's result set viewing type RowType: one row of a result set view.
package com.ralnoro.svcs.resultsetviewing.types;

import java.io.Serializable;

public class RowType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected RowData rowData;

	public RowData getRowData() {
		return rowData;
	}

	public void setRowData(RowData value) {
		this.rowData = value;
	}
}
