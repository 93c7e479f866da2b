// Stand-in for the platform's diagram port: the input or output connection point of a node that links attach to.
package com.ralnoro.graphics.components.pfd;

import java.awt.Point;

public class PFDPort {

	private final PFDAbstractNode parent;
	private final boolean input;

	public PFDPort(PFDAbstractNode parent, boolean input) {
		this.parent = parent;
		this.input = input;
	}

	public PFDAbstractNode getParentNode() {
		return parent;
	}


	/** Where links attach: the left or top side for inputs, the right or bottom side for outputs. */
	public Point getLocation() {
		boolean down = parent.getModel() != null && "Down".equalsIgnoreCase(parent.getModel().getFlowDirection());
		java.awt.Rectangle b = parent.getBounds();
		if (down)
			return input ? new Point(b.x + b.width / 2, b.y) : new Point(b.x + b.width / 2, b.y + b.height);
		return input ? new Point(b.x, b.y + b.height / 2) : new Point(b.x + b.width, b.y + b.height / 2);
	}
}
