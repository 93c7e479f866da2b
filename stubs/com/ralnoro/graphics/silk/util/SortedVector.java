// Stand-in for the platform's sorted vector: a Vector that keeps added elements in order (by their text) while sorting is on.
package com.ralnoro.graphics.silk.util;

import java.util.Vector;

public class SortedVector extends Vector<Object> {

	private static final long serialVersionUID = 1L;

	private boolean sortingOn = true;

	public void setSortingOn(boolean on) {
		sortingOn = on;
	}


	public synchronized void addElement(Object o) {
		if (!sortingOn) {
			super.addElement(o);
			return;
		}
		String key = String.valueOf(o);
		int ix = 0;
		while (ix < size() && String.valueOf(elementAt(ix)).compareToIgnoreCase(key) <= 0)
			ix++;
		insertElementAt(o, ix);
	}
}
