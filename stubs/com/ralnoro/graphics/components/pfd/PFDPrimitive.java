// Stand-in for the platform's diagram primitive: something drawn in a process-flow diagram (node or link), with a name, place and pen.
package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class PFDPrimitive {

	private String name;
	private String toolTipText;
	private final PFDPen pen = new PFDPen();
	protected int x;
	protected int y;
	PFDModel model;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String text) {
		toolTipText = text;
	}

	public PFDPen getPen() {
		return pen;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public void setLocation(Point p) {
		if (p != null)
			setLocation(p.x, p.y);
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		changed();
	}

	public PFDModel getModel() {
		return model;
	}

	/** Tells the model (if any) that the primitive changed. */
	protected void changed() {
		if (model != null)
			model.fireChanged(this);
	}

	/** Area the primitive covers, in model coordinates. */
	public abstract Rectangle getBounds();

	/** True when the model point hits the primitive. */
	public boolean contains(Point p) {
		return getBounds().contains(p);
	}

	/** Draws the primitive; selected primitives are highlighted. */
	public abstract void paint(Graphics2D g, boolean selected);
}
