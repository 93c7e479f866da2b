// Stand-in for the platform's value retriever column value item: the values of one row of a retrieved column set.
package com.ralnoro.storage.vr.dto;

import java.util.ArrayList;
import java.util.List;

public class ColumnValueItem {
	private List<Object> rowData = new ArrayList<Object>();

	public List<Object> getRowData() {
		return rowData;
	}
}
