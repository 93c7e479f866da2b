// Stand-in for the platform's line plot: draws each Y variable against the X variable as a line with markers.
package com.ralnoro.graphics.silk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;

public class LinePlotComponent extends AbstractComponent {

	private static final long serialVersionUID = 1L;
	private static final Color[] COLORS = { new Color(0x33, 0x66, 0xcc), new Color(0xcc, 0x33, 0x33), new Color(0x33, 0x99, 0x33) };

	public LinePlotComponent() {
	}

	protected void paintChart(Graphics2D g2, Rectangle r) {
		List<Object> xs = columnValues(getVariable(RoleInterface.ROLE_X));
		Axes xAxis = getAxis(RoleInterface.ROLE_X);
		double[] xr = xAxis.getMin() != null && xAxis.getMax() != null
				? new double[] { xAxis.getMin().doubleValue(), xAxis.getMax().doubleValue() } : ChartData.minMax(xs);
		if (xr == null)
			return;
		List<Object> yVars = getVariables(RoleInterface.ROLE_Y);
		double ymin = Double.POSITIVE_INFINITY, ymax = Double.NEGATIVE_INFINITY;
		for (Object yv : yVars) {
			double[] mm = ChartData.minMax(columnValues(yv));
			if (mm != null) {
				ymin = Math.min(ymin, mm[0]);
				ymax = Math.max(ymax, mm[1]);
			}
		}
		if (ymin > ymax)
			return;
		double xw = xr[1] == xr[0] ? 1 : xr[1] - xr[0];
		double yw = ymax == ymin ? 1 : ymax - ymin;
		g2.setColor(Color.black);
		g2.drawString(format(ymax), 2, r.y + 10);
		g2.drawString(format(ymin), 2, r.y + r.height);
		g2.drawString(format(xr[0]), r.x, r.y + r.height + 14);
		g2.drawString(format(xr[1]), r.x + r.width - 30, r.y + r.height + 14);
		int k = 0;
		for (Object yv : yVars) {
			List<Object> ys = columnValues(yv);
			g2.setColor(COLORS[k++ % COLORS.length]);
			int px = -1, py = -1;
			for (int i = 0; i < Math.min(xs.size(), ys.size()); i++) {
				double x = ChartData.toDouble(xs.get(i)), y = ChartData.toDouble(ys.get(i));
				if (Double.isNaN(x) || Double.isNaN(y))
					continue;
				int cx = r.x + (int) (r.width * (x - xr[0]) / xw);
				int cy = r.y + r.height - (int) (r.height * (y - ymin) / yw);
				if (px >= 0)
					g2.drawLine(px, py, cx, cy);
				List<Integer> row = java.util.Collections.singletonList(Integer.valueOf(modelRow(i)));
				if (isAnySelected(row)) {
					Color c = g2.getColor();
					g2.setColor(new Color(0xff, 0xa0, 0x40));
					g2.fillOval(cx - 5, cy - 5, 10, 10);
					g2.setColor(c);
				} else
					g2.fillOval(cx - 3, cy - 3, 6, 6);
				addHitArea(new Rectangle(cx - 4, cy - 4, 9, 9), row);
				px = cx;
				py = cy;
			}
		}
	}
}
