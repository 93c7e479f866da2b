// Stand-in for the platform's diagram pen: line style, color and width used to draw a diagram primitive.
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class PFDPen {

	public static final int SOLID = 0;
	public static final int DASHED = 1;
	public static final int DOTTED = 2;

	private int style = SOLID;
	private Color color = Color.black;
	private float lineWidth = 1.0f;

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** The stroke drawing with this pen. */
	public Stroke getStroke() {
		if (style == DASHED)
			return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 6f, 4f }, 0f);
		if (style == DOTTED)
			return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 3f }, 0f);
		return new BasicStroke(lineWidth);
	}
}
