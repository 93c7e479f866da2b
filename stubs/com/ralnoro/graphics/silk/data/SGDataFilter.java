// Stand-in for the platform's chart data filter: a data filter over a chart's data model that also holds the observations selected in the chart.
package com.ralnoro.graphics.silk.data;

import java.util.BitSet;
import java.util.Locale;

public class SGDataFilter extends JTableDataFilter {

	private final BitSet selected = new BitSet();

	public SGDataFilter(Object dataModel, Locale locale) {
		super(dataModel, locale);
	}

	public void setSelected(int iobs, boolean b) {
		selected.set(iobs, b);
		fire(2);
	}

	public void clearSelections() {
		selected.clear();
		fire(2);
	}

	public boolean isSelected(int iobs) {
		return selected.get(iobs);
	}

	public SelectionIterator getSelections() {
		int[] s = new int[selected.cardinality()];
		int k = 0;
		for (int i = selected.nextSetBit(0); i >= 0; i = selected.nextSetBit(i + 1))
			s[k++] = i;
		return new SelectionIterator(s);
	}
}
