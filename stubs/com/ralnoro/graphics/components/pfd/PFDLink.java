// Stand-in for the platform's diagram link: an arrow from one node's output port to another node's input port.
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

public class PFDLink extends PFDPrimitive {

	private PFDPort fromPort;
	private PFDPort toPort;

	public PFDLink(PFDPort fromPort, PFDPort toPort) {
		this.fromPort = fromPort;
		this.toPort = toPort;
	}

	public PFDPort getFromPort() {
		return fromPort;
	}

	public PFDPort getToPort() {
		return toPort;
	}

	public void setFromPort(PFDPort port) {
		fromPort = port;
		changed();
	}

	public void setToPort(PFDPort port) {
		toPort = port;
		changed();
	}

	public PFDAbstractNode getFromNode() {
		return fromPort == null ? null : fromPort.getParentNode();
	}

	public PFDAbstractNode getToNode() {
		return toPort == null ? null : toPort.getParentNode();
	}

	public Point getStartPoint() {
		return fromPort.getLocation();
	}

	public Point getEndPoint() {
		return toPort.getLocation();
	}

	public Rectangle getBounds() {
		if (fromPort == null || toPort == null)
			return new Rectangle();
		Rectangle r = new Rectangle(getStartPoint());
		r.add(getEndPoint());
		r.grow(4, 4);
		return r;
	}

	public boolean contains(Point p) {
		if (fromPort == null || toPort == null)
			return false;
		Point a = getStartPoint(), b = getEndPoint();
		return Line2D.ptSegDist(a.x, a.y, b.x, b.y, p.x, p.y) <= 4;
	}

	public int getX() {
		return getBounds().x;
	}

	public int getY() {
		return getBounds().y;
	}

	public void paint(Graphics2D g, boolean selected) {
		if (fromPort == null || toPort == null)
			return;
		Point a = getStartPoint(), b = getEndPoint();
		g.setColor(selected ? new Color(50, 100, 220) : getPen().getColor());
		g.setStroke(selected ? new BasicStroke(getPen().getLineWidth() + 1.5f) : getPen().getStroke());
		g.drawLine(a.x, a.y, b.x, b.y);
		double ang = Math.atan2(b.y - a.y, b.x - a.x);
		int len = 9;
		int x1 = (int) Math.round(b.x - len * Math.cos(ang - Math.PI / 7));
		int y1 = (int) Math.round(b.y - len * Math.sin(ang - Math.PI / 7));
		int x2 = (int) Math.round(b.x - len * Math.cos(ang + Math.PI / 7));
		int y2 = (int) Math.round(b.y - len * Math.sin(ang + Math.PI / 7));
		g.fillPolygon(new int[] { b.x, x1, x2 }, new int[] { b.y, y1, y2 }, 3);
	}
}
