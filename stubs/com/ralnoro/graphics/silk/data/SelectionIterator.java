// Stand-in for the platform's selection iterator: walks the selected observation indexes of a data filter.
package com.ralnoro.graphics.silk.data;

public class SelectionIterator {

	private final int[] selected;
	private int next;

	public SelectionIterator(int[] selected) {
		this.selected = selected == null ? new int[0] : selected;
	}

	public boolean hasMoreSelections() {
		return next < selected.length;
	}

	public int nextSelectedIndex() {
		return selected[next++];
	}
}
