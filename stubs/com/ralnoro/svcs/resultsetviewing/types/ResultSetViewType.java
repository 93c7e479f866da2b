// Stand-in for the platform's result set viewing type ResultSetViewType: one page of rows of a result set.
package com.ralnoro.svcs.resultsetviewing.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultSetViewType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected boolean afterLast;
	protected List<RowType> rows;

	public boolean isAfterLast() {
		return afterLast;
	}

	public void setAfterLast(boolean value) {
		this.afterLast = value;
	}

	public List<RowType> getRows() {
		if (rows == null) {
			rows = new ArrayList<RowType>();
		}
		return rows;
	}
}
