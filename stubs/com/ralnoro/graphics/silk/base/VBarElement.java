// Stand-in for the platform's vertical bar chart element: one bar per category, optionally only the bars in a display range.
package com.ralnoro.graphics.silk.base;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;

public class VBarElement extends BaseElement {

	private int firstBar, lastBar;

	public VBarElement() {
	}

	/** Shows only bars first..last (1-based, inclusive). */
	public void setDisplayBarRange(int first, int last) {
		firstBar = first;
		lastBar = last;
	}

	public int getFirstDisplayBar() {
		return firstBar;
	}

	public int getLastDisplayBar() {
		return lastBar;
	}

	protected void paintElement(Graphics2D g2, Rectangle r) {
		Map<String, Double> bars = bars();
		int i = 1;
		for (Iterator<String> it = bars.keySet().iterator(); it.hasNext(); i++) {
			it.next();
			if ((firstBar > 0 && i < firstBar) || (lastBar > 0 && i > lastBar))
				it.remove();
		}
		paintBars(g2, r, bars, getColor(new Color(0x6f, 0x8f, 0xcf)));
	}
}
