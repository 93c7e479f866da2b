// Stand-in for the platform's workspace service message type TableOfStringsType: rows of string cells.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableOfStringsType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<RowOfStringsType> rows;

	public List<RowOfStringsType> getRows() {
		if (rows == null) {
			rows = new ArrayList<RowOfStringsType>();
		}
		return rows;
	}
}
