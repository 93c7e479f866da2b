// Stand-in for the platform's result set viewing type RowData: the cells of one row.
package com.ralnoro.svcs.resultsetviewing.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RowData implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<CellType> cells;

	public List<CellType> getCells() {
		if (cells == null) {
			cells = new ArrayList<CellType>();
		}
		return cells;
	}
}
