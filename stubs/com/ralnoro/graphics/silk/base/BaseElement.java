// Stand-in for the platform's chart element: one layer of a combined chart (bars or a line) with its own data source, roles, properties, WHERE clause and Y axis; draws itself into its bounds.
package com.ralnoro.graphics.silk.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

public abstract class BaseElement implements ComponentInterface, PropertyInterface {

	/** property holding the color of the element */
	protected static final int PROPERTY_COLOR = 9502;

	private Object dataSource;
	private SGDataFilter filter;
	private final Map<String, Object> roles = new LinkedHashMap<String, Object>();
	private final Map<Integer, Object> pending = new LinkedHashMap<Integer, Object>();
	private final Map<Integer, Object> properties = new HashMap<Integer, Object>();
	private final Rectangle bounds = new Rectangle();
	private int yAxisMapping = 1;

	protected BaseElement() {
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
		filter = null;
	}

	public Object getDataSource() {
		return dataSource;
	}

	protected SGDataFilter getFilter() {
		if (filter == null && dataSource != null)
			filter = new SGDataFilter(ChartData.toTableModel(dataSource), null);
		return filter;
	}

	public boolean applyWhereClause(String where, boolean clearPrevious) {
		SGDataFilter f = getFilter();
		return f != null && f.applyWhereClause(where, clearPrevious);
	}

	public void setRole(Object variable, String role) {
		roles.put(role, variable);
	}

	/** Adds a variable in a role; with a single variable per role here, it takes the role. */
	public void addRole(Object variable, String role) {
		roles.put(role, variable);
	}

	/** The variable in the role, or null. */
	public Object getRole(String role) {
		return roles.get(role);
	}

	public void setPropertyValue(int property, Object value) {
		pending.put(Integer.valueOf(property), value);
	}

	public Object getPropertyValue(int property) {
		Integer k = Integer.valueOf(property);
		return pending.containsKey(k) ? pending.get(k) : properties.get(k);
	}

	public void applyPropertyChanges() {
		properties.putAll(pending);
		pending.clear();
	}

	/** The Y axis the element is drawn against (1 is the left Y axis, 4 the right one). */
	public void setYAxisMapping(int axis) {
		yAxisMapping = axis;
	}

	public int getYAxisMapping() {
		return yAxisMapping;
	}

	/** The chart object of the element: the element itself. */
	public BaseElement getChart(Object unused) {
		return this;
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	/** The X range of the data, or null when there is none. */
	public ContinuousRange getOutputRange(byte axis) {
		double[] mm = ChartData.minMax(values(getRole(RoleInterface.ROLE_X)));
		return mm == null ? null : new ContinuousRange(mm[0], mm[1]);
	}

	/** The range preferred for the named axis: the data range of its variable. */
	public ContinuousRange getPreferredRange(String axis) {
		Object v = getRole(axis);
		double[] mm = ChartData.minMax(values(v));
		return mm == null ? null : new ContinuousRange(mm[0], mm[1]);
	}

	/** Maps data values to positions in the element's bounds. */
	public ProjectionTransform getTransformObject() {
		ContinuousRange x = getOutputRange((byte) 1);
		double[] y = ChartData.minMax(values(getRole(RoleInterface.ROLE_Y)));
		return new ProjectionTransform(bounds, x == null ? 0 : x.getMin(), x == null ? 1 : x.getMax(),
				y == null ? 0 : y[0], y == null ? 1 : y[1]);
	}

	/** The values of a variable in the current subset. */
	protected List<Object> values(Object variable) {
		return ChartData.values(getFilter(), variable);
	}

	protected Color getColor(Color fallback) {
		Object c = properties.get(Integer.valueOf(PROPERTY_COLOR));
		return c instanceof Color ? (Color) c : fallback;
	}

	/** Draws the element into its bounds. */
	public void draw(Graphics g, boolean selectedOnly) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			paintElement(g2, getBounds());
		} finally {
			g2.dispose();
		}
	}

	/** Bars of the category (or X) variable: label to the summed response (or count). */
	protected Map<String, Double> bars() {
		Object cat = getRole(RoleInterface.ROLE_CATEGORY);
		List<Object> xs = values(cat != null ? cat : getRole(RoleInterface.ROLE_X));
		List<Object> ws = values(getRole(RoleInterface.ROLE_RESPONSE));
		Map<String, Double> out = new LinkedHashMap<String, Double>();
		for (int i = 0; i < xs.size(); i++) {
			double w = i < ws.size() ? ChartData.toDouble(ws.get(i)) : 1;
			String k = String.valueOf(xs.get(i));
			Double old = out.get(k);
			out.put(k, Double.valueOf((old == null ? 0 : old.doubleValue()) + (Double.isNaN(w) ? 0 : w)));
		}
		return out;
	}

	protected void paintBars(Graphics2D g2, Rectangle r, Map<String, Double> bars, Color color) {
		if (bars.isEmpty())
			return;
		double max = 0;
		for (Double d : bars.values())
			max = Math.max(max, d.doubleValue());
		int w = Math.max(1, r.width / bars.size());
		int i = 0;
		for (Map.Entry<String, Double> e : bars.entrySet()) {
			int h = max <= 0 ? 0 : (int) (r.height * e.getValue().doubleValue() / max);
			g2.setColor(color);
			g2.fillRect(r.x + i * w + 1, r.y + r.height - h, Math.max(1, w - 2), h);
			g2.setColor(Color.darkGray);
			g2.drawRect(r.x + i * w + 1, r.y + r.height - h, Math.max(1, w - 2), h);
			i++;
		}
	}

	protected void paintLine(Graphics2D g2, Rectangle r, Color color) {
		List<Object> xs = values(getRole(RoleInterface.ROLE_X) != null ? getRole(RoleInterface.ROLE_X) : getRole(RoleInterface.ROLE_CATEGORY));
		List<Object> ys = values(getRole(RoleInterface.ROLE_Y) != null ? getRole(RoleInterface.ROLE_Y) : getRole(RoleInterface.ROLE_RESPONSE));
		double[] xr = ChartData.minMax(xs), yr = ChartData.minMax(ys);
		boolean categorical = xr == null;
		if (yr == null)
			return;
		g2.setColor(color);
		int px = -1, py = -1;
		int n = Math.min(xs.size(), ys.size());
		for (int i = 0; i < n; i++) {
			double y = ChartData.toDouble(ys.get(i));
			double x = categorical ? i : ChartData.toDouble(xs.get(i));
			if (Double.isNaN(x) || Double.isNaN(y))
				continue;
			double x0 = categorical ? 0 : xr[0], xw = categorical ? Math.max(1, n - 1) : (xr[1] - xr[0] == 0 ? 1 : xr[1] - xr[0]);
			int cx = r.x + (int) (r.width * (x - x0) / xw);
			int cy = r.y + r.height - (int) (r.height * (y - yr[0]) / (yr[1] - yr[0] == 0 ? 1 : yr[1] - yr[0]));
			if (px >= 0)
				g2.drawLine(px, py, cx, cy);
			g2.fillOval(cx - 2, cy - 2, 5, 5);
			px = cx;
			py = cy;
		}
	}

	/** Draws the element's data in r. */
	protected abstract void paintElement(Graphics2D g2, Rectangle r);

	public void dispose() {
		filter = null;
		dataSource = null;
		roles.clear();
	}
}
