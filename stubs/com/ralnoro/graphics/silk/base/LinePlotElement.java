// Stand-in for the platform's line plot element: the Y variable against the X variable as a line with markers.
package com.ralnoro.graphics.silk.base;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class LinePlotElement extends BaseElement {

	public LinePlotElement() {
	}

	protected void paintElement(Graphics2D g2, Rectangle r) {
		paintLine(g2, r, getColor(new Color(0x33, 0x66, 0xcc)));
	}
}
