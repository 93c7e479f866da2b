// Stand-in for the platform's chart projection: maps data coordinates to pixel positions in a chart element's bounds.
package com.ralnoro.graphics.silk.base;

import java.awt.Rectangle;

public class ProjectionTransform {

	private final Rectangle bounds;
	private final double xmin, xmax, ymin, ymax;

	public ProjectionTransform(Rectangle bounds, double xmin, double xmax, double ymin, double ymax) {
		this.bounds = new Rectangle(bounds);
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
	}

	/** Pixel position {x, y} of the data point (x, y); z is ignored. Fills and returns out when it has room. */
	public double[] project(double x, double y, double z, double[] out) {
		double[] p = out != null && out.length >= 2 ? out : new double[2];
		p[0] = bounds.x + (xmax == xmin ? 0 : bounds.width * (x - xmin) / (xmax - xmin));
		p[1] = bounds.y + bounds.height - (ymax == ymin ? 0 : bounds.height * (y - ymin) / (ymax - ymin));
		return p;
	}
}
