// Stand-in for the platform's combined chart: a Swing component that overlays several chart elements on shared axes, with numbered properties and reference lines.
package com.ralnoro.graphics.silk.base;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;

public class BaseElementComponent extends JComponent implements PropertyInterface, ComponentInterface {

	private static final long serialVersionUID = 1L;
	private static final int PROPERTY_SELECT_AXIS = 238;
	private static final int PROPERTY_REFERENCE_LINE = 243;
	/** property holding the X axis label */
	private static final int PROPERTY_X_LABEL = 204;
	private static final String[] AXIS_NAMES = { "X", "Y", "X2", "Z", "Y2" };

	private final List<BaseElement> charts = new ArrayList<BaseElement>();
	private final Map<Integer, Object> pending = new LinkedHashMap<Integer, Object>();
	private final Map<Integer, Object> properties = new HashMap<Integer, Object>();
	private final Map<String, Axes> axes = new HashMap<String, Axes>();
	private int selectedAxis;
	private boolean createOverlayLegend = true;

	public BaseElementComponent() {
		setOpaque(true);
		setBackground(Color.white);
		setPreferredSize(new Dimension(400, 250));
	}

	public void addChart(BaseElement chart) {
		if (!charts.contains(chart))
			charts.add(chart);
		repaint();
	}

	public void removeChart(BaseElement chart) {
		charts.remove(chart);
		repaint();
	}

	public void removeAllCharts() {
		charts.clear();
		repaint();
	}


	public void setCreateOverlayLegend(boolean b) {
		createOverlayLegend = b;
		repaint();
	}

	/** The axis by index (0 X, 1 Y, 4 right Y); the right Y axis exists only while a chart maps to it. */
	public AxisInterface getAxis(int index) {
		return getAxis(index >= 0 && index < AXIS_NAMES.length ? AXIS_NAMES[index] : "Y" + index);
	}

	/** The named axis ("X", "Y", "Y2"); "Y2" exists only while a chart maps to it. */
	public AxisInterface getAxis(String name) {
		if ("Y2".equals(name)) {
			boolean mapped = false;
			for (BaseElement c : charts)
				mapped |= c.getYAxisMapping() == 4;
			if (!mapped)
				return null;
		}
		return axis(name);
	}

	private Axes axis(String name) {
		Axes a = axes.get(name);
		if (a == null) {
			a = new Axes(name);
			axes.put(name, a);
		}
		return a;
	}

	public void setPropertyValue(int property, Object value) {
		pending.put(Integer.valueOf(property), value);
	}

	public Object getPropertyValue(int property) {
		Integer k = Integer.valueOf(property);
		return pending.containsKey(k) ? pending.get(k) : properties.get(k);
	}

	public void applyPropertyChanges() {
		for (Map.Entry<Integer, Object> e : pending.entrySet()) {
			int p = e.getKey().intValue();
			if (p == PROPERTY_SELECT_AXIS && e.getValue() instanceof Number)
				selectedAxis = ((Number) e.getValue()).intValue();
			else if (p == PROPERTY_REFERENCE_LINE && e.getValue() instanceof ReferenceLineObject)
				axis(selectedAxis >= 0 && selectedAxis < AXIS_NAMES.length ? AXIS_NAMES[selectedAxis] : "Y" + selectedAxis)
						.apply((ReferenceLineObject) e.getValue());
			else
				properties.put(e.getKey(), e.getValue());
		}
		pending.clear();
		repaint();
	}

	public boolean applyWhereClause(String where, boolean clearPrevious) {
		boolean b = false;
		for (BaseElement c : charts)
			b |= c.applyWhereClause(where, clearPrevious);
		repaint();
		return b;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			Rectangle r = new Rectangle(40, 10, Math.max(10, getWidth() - 80), Math.max(10, getHeight() - 40));
			g2.setColor(Color.black);
			g2.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
			g2.drawLine(r.x, r.y, r.x, r.y + r.height);
			Object label = properties.get(Integer.valueOf(PROPERTY_X_LABEL));
			if (label != null)
				g2.drawString(label.toString(), r.x + r.width / 2 - g2.getFontMetrics().stringWidth(label.toString()) / 2, getHeight() - 5);
			ContinuousRange xRange = null;
			for (BaseElement c : charts) {
				c.setBounds(r.x, r.y, r.width, r.height);
				c.draw(g2, false);
				if (xRange == null)
					xRange = c.getOutputRange((byte) 1);
			}
			if (getAxis("Y2") != null) {
				g2.setColor(((Axes) getAxis("Y2")).getLineColor());
				g2.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height);
			}
			if (xRange != null && xRange.getMax() > xRange.getMin()) {
				Axes x = axis("X");
				for (ReferenceLineObject rlo : x.getReferenceLines()) {
					double v = ChartData.toDouble(rlo.value);
					if (Double.isNaN(v))
						continue;
					int px = r.x + (int) (r.width * (v - xRange.getMin()) / (xRange.getMax() - xRange.getMin()));
					g2.setColor(rlo.attribute instanceof Color ? (Color) rlo.attribute : Color.blue);
					g2.setStroke(new BasicStroke(x.getReferenceLineWidth(rlo)));
					g2.drawLine(px, r.y, px, r.y + r.height);
				}
			}
		} finally {
			g2.dispose();
		}
	}


	public void dispose() {
		for (BaseElement c : charts)
			c.dispose();
		charts.clear();
	}
}
