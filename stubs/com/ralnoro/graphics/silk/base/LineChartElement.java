// Stand-in for the platform's line chart element: the response variable per category joined by a line.
package com.ralnoro.graphics.silk.base;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class LineChartElement extends BaseElement {

	public LineChartElement() {
	}

	protected void paintElement(Graphics2D g2, Rectangle r) {
		paintLine(g2, r, getColor(new Color(0xcc, 0x33, 0x33)));
	}
}
