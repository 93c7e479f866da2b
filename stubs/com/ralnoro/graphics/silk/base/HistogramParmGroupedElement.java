// Stand-in for the platform's grouped histogram element: bars over given bin names (or the X values), grouped by the group variable.
package com.ralnoro.graphics.silk.base;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class HistogramParmGroupedElement extends BaseElement {

	private double[] xBinNames;
	private int groupDisplayStyle;
	private int xValuesType;

	public HistogramParmGroupedElement() {
	}

	/** The bin boundaries the bars are labelled with. */
	public void setXBinNames(double[] names) {
		xBinNames = names == null ? null : names.clone();
	}

	public double[] getXBinNames() {
		return xBinNames == null ? null : xBinNames.clone();
	}

	/** How groups are shown (stacked, side by side, ...). */
	public void setGroupDisplayStyle(int style) {
		groupDisplayStyle = style;
	}


	/** How the X values are read (as values or as bin midpoints). */
	public void setXValuesType(int type) {
		xValuesType = type;
	}


	protected void paintElement(Graphics2D g2, Rectangle r) {
		paintBars(g2, r, bars(), getColor(new Color(0x6f, 0x8f, 0xcf)));
	}
}
