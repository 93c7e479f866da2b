// Stand-in for the platform's distribution chart element: the distribution of the X variable drawn as bars.
package com.ralnoro.graphics.silk.base;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class DistributionElement extends BaseElement {

	public DistributionElement() {
	}

	protected void paintElement(Graphics2D g2, Rectangle r) {
		paintBars(g2, r, bars(), getColor(new Color(0x6f, 0x8f, 0xcf)));
	}
}
