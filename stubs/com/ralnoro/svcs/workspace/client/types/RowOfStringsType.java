// Stand-in for the platform's workspace service message type RowOfStringsType: one row of string cells.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RowOfStringsType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<String> cells;

	public List<String> getCells() {
		if (cells == null) {
			cells = new ArrayList<String>();
		}
		return cells;
	}
}
