// Stand-in for the platform's sort item: an item shown in a sort selector with its label, sort direction (0 ascending, 1 descending), id (a String, or a List of ids for a sort on cell values) and role (1 row, 2 column).
package com.ralnoro.swing.visuals.dataselectors.sort;

import java.util.List;

public class SortedItem {

	private final String label;
	private int direction;
	private final Object id;
	private final int role;

	public SortedItem(String label, int direction, String id) {
		this(label, direction, (Object) id, 0);
	}

	public SortedItem(String label, int direction, List id, int role) {
		this(label, direction, (Object) id, role);
	}

	private SortedItem(String label, int direction, Object id, int role) {
		this.label = label;
		this.direction = direction;
		this.id = id;
		this.role = role;
	}

	public String getLabel() {
		return label;
	}



	public Object getID() {
		return id;
	}

	public int getRole() {
		return role;
	}

	/** The label, as shown in the selector's tree. */
	public String toString() {
		return label;
	}
}
