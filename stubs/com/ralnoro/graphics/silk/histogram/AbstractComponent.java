// Stand-in for the platform's chart component: a Swing component that holds its data source, variable roles, numbered properties, axes and reference lines, and draws a plain chart of them.
package com.ralnoro.graphics.silk.histogram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;

public abstract class AbstractComponent extends JComponent implements BaseComponentInterface, PropertyInterface, GraphInterface {

	private static final long serialVersionUID = 1L;
	/** property that selects the axis the following reference-line requests go to */
	protected static final int PROPERTY_SELECT_AXIS = 238;
	/** property that carries a reference-line request */
	protected static final int PROPERTY_REFERENCE_LINE = 243;
	protected static final String[] AXIS_NAMES = { RoleInterface.ROLE_X, RoleInterface.ROLE_Y, "X2", "Z", "Y2" };

	private Object dataSource;
	private SGDataFilter filter;
	private final Map<String, List<Object>> roles = new LinkedHashMap<String, List<Object>>();
	private final Map<String, Boolean> discrete = new HashMap<String, Boolean>();
	private final Map<String, String> sortOrders = new HashMap<String, String>();
	private final Map<Integer, Object> pending = new LinkedHashMap<Integer, Object>();
	private final Map<Integer, Object> properties = new HashMap<Integer, Object>();
	private final Map<String, Axes> axes = new LinkedHashMap<String, Axes>();
	private final Map<Integer, String> titles = new TreeMap<Integer, String>();
	private final Set<String> enabledActions = new HashSet<String>();
	private int actionMode;
	private int selectedAxis;
	private boolean built;
	private JPopupMenu popupMenu;
	/** model rows of each bar, from the last computeBars */
	protected final Map<String, List<Integer>> barRows = new LinkedHashMap<String, List<Integer>>();
	/** areas drawn in the last paint and the model rows each shows */
	private final Map<Rectangle, List<Integer>> hitAreas = new LinkedHashMap<Rectangle, List<Integer>>();
	private static final String OBS_SELECTION = "Obs Selection";

	protected AbstractComponent() {
		setOpaque(true);
		setBackground(Color.white);
		setPreferredSize(new Dimension(400, 300));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!SwingUtilities.isLeftMouseButton(e))
					return;
				List<Integer> rows = rowsAt(e.getPoint());
				boolean extend = e.isControlDown() || e.isShiftDown();
				if (rows != null)
					selectRows(rows, extend);
				else if (!extend)
					selectRows(new ArrayList<Integer>(), false);
			}
		});
	}

	public void setDataSource(Object dataSource) {
		if (filter != null)
			filter = null;
		this.dataSource = dataSource;
		repaint();
	}

	public Object getDataSource() {
		return dataSource;
	}

	/** The filter the chart reads its data through; it also holds the selected observations. */
	public DataFilterReadInterface getFilter() {
		if (filter == null && dataSource != null)
			filter = new SGDataFilter(ChartData.toTableModel(dataSource), getLocale());
		return filter;
	}

	public boolean applyWhereClause(String where, boolean clearPrevious) {
		DataFilterReadInterface f = getFilter();
		boolean b = f != null && f.applyWhereClause(where, clearPrevious);
		repaint();
		return b;
	}

	/** Puts the variable in the role, replacing what the role held. */
	public void setRole(Object variable, String role) {
		List<Object> l = new ArrayList<Object>();
		if (variable != null)
			l.add(variable);
		roles.put(role, l);
		repaint();
	}

	/** Adds the variable to the variables of the role. */
	public void addRole(Object variable, String role) {
		List<Object> l = roles.get(role);
		if (l == null) {
			l = new ArrayList<Object>();
			roles.put(role, l);
		}
		l.add(variable);
		repaint();
	}

	/** The (first) variable of the role, or null. */
	public Object getVariable(String role) {
		List<Object> l = roles.get(role);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	protected List<Object> getVariables(String role) {
		List<Object> l = roles.get(role);
		return l == null ? new ArrayList<Object>() : l;
	}

	public void setDiscrete(String role, boolean b) {
		discrete.put(role, Boolean.valueOf(b));
	}

	public boolean isDiscrete(String role) {
		return Boolean.TRUE.equals(discrete.get(role));
	}

	public void setSortOrder(String role, String order) {
		sortOrders.put(role, order);
		repaint();
	}

	protected String getSortOrder(String role) {
		return sortOrders.get(role);
	}

	public void setTitle(int line, String title) {
		titles.put(Integer.valueOf(line), title);
		repaint();
	}

	public void setPropertyValue(int property, Object value) {
		pending.put(Integer.valueOf(property), value);
	}

	public Object getPropertyValue(int property) {
		Integer k = Integer.valueOf(property);
		return pending.containsKey(k) ? pending.get(k) : properties.get(k);
	}

	/** Makes the properties set since the last call take effect, in the order they were set. */
	public void applyPropertyChanges() {
		for (Map.Entry<Integer, Object> e : pending.entrySet()) {
			int p = e.getKey().intValue();
			Object v = e.getValue();
			if (p == PROPERTY_SELECT_AXIS && v instanceof Number)
				selectedAxis = ((Number) v).intValue();
			else if (p == PROPERTY_REFERENCE_LINE && v instanceof ReferenceLineObject)
				getAxis(axisName(selectedAxis)).apply((ReferenceLineObject) v);
			else
				properties.put(e.getKey(), v);
		}
		pending.clear();
		repaint();
	}

	protected static String axisName(int index) {
		return index >= 0 && index < AXIS_NAMES.length ? AXIS_NAMES[index] : "Y" + index;
	}

	/** The named axis ("X", "Y", ...). */
	public Axes getAxis(String name) {
		Axes a = axes.get(name);
		if (a == null) {
			a = new Axes(name);
			axes.put(name, a);
		}
		return a;
	}

	/** Removes a range slider that was put on the chart. */
	public void remove(RangeSlider slider) {
		super.remove(slider);
		revalidate();
		repaint();
	}

	public void setActionMode(int mode) {
		actionMode = mode;
	}


	public void setActionEnabled(String action, boolean enabled) {
		if (enabled)
			enabledActions.add(action);
		else
			enabledActions.remove(action);
	}


	/** Builds the chart from the data source and roles. */
	public void build(Object unused) {
		built = true;
		updateAxisRange();
		revalidate();
		repaint();
	}

	/** Same as build. */
	public void create(Object unused) {
		build(unused);
	}


	/** Sets the X axis end points from the data when they were not set. */
	protected void updateAxisRange() {
		Axes x = getAxis(RoleInterface.ROLE_X);
		if (x.getMin() != null && x.getMax() != null)
			return;
		double[] mm = ChartData.minMax(columnValues(getVariable(RoleInterface.ROLE_X)));
		if (mm != null)
			x.setMinMax(Double.valueOf(mm[0]), Double.valueOf(mm[1]));
	}

	public JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			JMenuItem clear = new JMenuItem("Clear Selections");
			clear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (filter != null)
						filter.clearSelections();
					repaint();
				}
			});
			popupMenu.add(clear);
		}
		return popupMenu;
	}

	public void dispose() {
		filter = null;
		dataSource = null;
		roles.clear();
		removeAll();
	}

	/** The values of a variable in the current subset. */
	protected List<Object> columnValues(Object variable) {
		return ChartData.values(getFilter(), variable);
	}

	/** Bars of the chart: label to height, in drawing order; barRows gets the model rows of each bar. */
	protected Map<String, Double> computeBars() {
		barRows.clear();
		Object xVar = getVariable(RoleInterface.ROLE_X);
		if (xVar == null)
			xVar = getVariable(RoleInterface.ROLE_CATEGORY);
		List<Object> xs = columnValues(xVar);
		List<Object> ws = columnValues(getVariable(RoleInterface.ROLE_RESPONSE));
		Map<String, Double> bars = new LinkedHashMap<String, Double>();
		double[] mm = ChartData.minMax(xs);
		if (mm != null && !isDiscrete(RoleInterface.ROLE_X) && getVariable(RoleInterface.ROLE_CATEGORY) == null) {
			int bins = 10;
			double w = (mm[1] - mm[0]) / bins;
			double[] h = new double[bins];
			for (int i = 0; i < xs.size(); i++) {
				double d = ChartData.toDouble(xs.get(i));
				if (Double.isNaN(d))
					continue;
				int b = w == 0 ? 0 : Math.min(bins - 1, (int) ((d - mm[0]) / w));
				h[b] += weight(ws, i);
				rowsOf(format(mm[0] + b * w)).add(Integer.valueOf(modelRow(i)));
			}
			for (int b = 0; b < bins; b++)
				bars.put(format(mm[0] + b * w), Double.valueOf(h[b]));
			return bars;
		}
		Map<String, Double> counts = new LinkedHashMap<String, Double>();
		for (int i = 0; i < xs.size(); i++) {
			String k = String.valueOf(xs.get(i));
			Double old = counts.get(k);
			counts.put(k, Double.valueOf((old == null ? 0 : old.doubleValue()) + weight(ws, i)));
			rowsOf(k).add(Integer.valueOf(modelRow(i)));
		}
		String order = getSortOrder(RoleInterface.ROLE_CATEGORY);
		if (order == null)
			order = getSortOrder(RoleInterface.ROLE_X);
		if (order != null) {
			TreeMap<String, Double> sorted = new TreeMap<String, Double>(counts);
			if (RoleInterface.ROLE_SORT_DESCENDING.equals(order))
				bars.putAll(sorted.descendingMap());
			else
				bars.putAll(sorted);
			Map<String, Double> ordered = new LinkedHashMap<String, Double>();
			for (String k : (RoleInterface.ROLE_SORT_DESCENDING.equals(order) ? sorted.descendingKeySet() : sorted.keySet()))
				ordered.put(k, sorted.get(k));
			return ordered;
		}
		return counts;
	}

	private List<Integer> rowsOf(String bar) {
		List<Integer> l = barRows.get(bar);
		if (l == null) {
			l = new ArrayList<Integer>();
			barRows.put(bar, l);
		}
		return l;
	}

	/** The model row of observation i of the current subset. */
	protected int modelRow(int i) {
		return filter == null ? i : filter.getModelRow(i);
	}

	/**
	 * Selects the observations (model rows): in the chart's filter and, for a statistical data
	 * model, in its "Obs Selection" property, whose listeners are told. With extend the rows are
	 * added to the selection, otherwise they replace it.
	 */
	protected void selectRows(List<Integer> rows, boolean extend) {
		if (!(getFilter() instanceof SGDataFilter))
			return;
		SGDataFilter f = (SGDataFilter) getFilter();
		if (!extend)
			f.clearSelections();
		for (Integer r : rows)
			f.setSelected(r.intValue(), true);
		if (dataSource instanceof SgDataModel) {
			ObsPropertyModel p = ((SgDataModel) dataSource).getObsPropertyModel(OBS_SELECTION);
			if (p instanceof SgObsBooleanProp) {
				if (!extend)
					((SgObsBooleanProp) p).clearAll();
				for (Integer r : rows)
					((SgObsBooleanProp) p).set(r.intValue());
			}
		}
		repaint();
	}

	/** The model rows drawn at the point (a bar, or a point of a line), or null. */
	protected List<Integer> rowsAt(Point p) {
		for (Map.Entry<Rectangle, List<Integer>> e : hitAreas.entrySet())
			if (e.getKey().contains(p))
				return e.getValue();
		return null;
	}

	/** Remembers that the area shows the rows, for clicks. */
	protected void addHitArea(Rectangle area, List<Integer> rows) {
		hitAreas.put(area, rows);
	}

	/** Whether any of the rows is selected. */
	protected boolean isAnySelected(List<Integer> rows) {
		if (!(filter instanceof SGDataFilter) || rows == null)
			return false;
		for (Integer r : rows)
			if (filter.isSelected(r.intValue()))
				return true;
		return false;
	}

	private static double weight(List<Object> ws, int i) {
		if (i < ws.size()) {
			double d = ChartData.toDouble(ws.get(i));
			if (!Double.isNaN(d))
				return d;
		}
		return 1;
	}

	protected static String format(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e12)
			return Long.toString((long) d);
		return String.format("%.3g", Double.valueOf(d));
	}

	/** The area the chart is drawn in, inside the title and the axis labels. */
	protected Rectangle plotArea() {
		int top = 10 + 16 * titles.size();
		return new Rectangle(45, top, Math.max(10, getWidth() - 60), Math.max(10, getHeight() - top - 35));
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (isOpaque()) {
				g2.setColor(getBackground());
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			FontMetrics fm = g2.getFontMetrics();
			int y = 10;
			g2.setColor(Color.black);
			for (String t : titles.values()) {
				y += fm.getAscent();
				g2.drawString(t, (getWidth() - fm.stringWidth(t)) / 2, y);
				y += 4;
			}
			hitAreas.clear();
			Rectangle r = plotArea();
			g2.setColor(getAxis(RoleInterface.ROLE_X).getLineColor());
			g2.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
			g2.drawLine(r.x, r.y, r.x, r.y + r.height);
			paintChart(g2, r);
			paintReferenceLines(g2, r);
		} finally {
			g2.dispose();
		}
	}

	/** Draws the chart's data in the plot area; bars by default. */
	protected void paintChart(Graphics2D g2, Rectangle r) {
		Map<String, Double> bars = computeBars();
		if (bars.isEmpty())
			return;
		double max = 0;
		for (Double d : bars.values())
			max = Math.max(max, d.doubleValue());
		int n = bars.size();
		int w = Math.max(1, r.width / n);
		int i = 0;
		FontMetrics fm = g2.getFontMetrics();
		for (Map.Entry<String, Double> e : bars.entrySet()) {
			int h = max <= 0 ? 0 : (int) (r.height * e.getValue().doubleValue() / max);
			int x = r.x + i * w;
			List<Integer> rows = barRows.get(e.getKey());
			g2.setColor(isAnySelected(rows) ? new Color(0xff, 0xa0, 0x40) : new Color(0x6f, 0x8f, 0xcf));
			g2.fillRect(x + 1, r.y + r.height - h, Math.max(1, w - 2), h);
			if (rows != null)
				addHitArea(new Rectangle(x + 1, r.y, Math.max(1, w - 2), r.height), rows);
			g2.setColor(Color.darkGray);
			g2.drawRect(x + 1, r.y + r.height - h, Math.max(1, w - 2), h);
			if (fm.stringWidth(e.getKey()) < w || i % Math.max(1, n / 5) == 0)
				g2.drawString(e.getKey(), x + 2, r.y + r.height + fm.getAscent() + 2);
			i++;
		}
		g2.drawString(format(max), 2, r.y + fm.getAscent());
	}

	/** Draws the reference lines of the X axis. */
	protected void paintReferenceLines(Graphics2D g2, Rectangle r) {
		Axes x = getAxis(RoleInterface.ROLE_X);
		Double min = x.getMin(), max = x.getMax();
		if (min == null || max == null || max.doubleValue() <= min.doubleValue())
			return;
		for (ReferenceLineObject rlo : x.getReferenceLines()) {
			double v = ChartData.toDouble(rlo.value);
			if (Double.isNaN(v))
				continue;
			int px = r.x + (int) (r.width * (v - min.doubleValue()) / (max.doubleValue() - min.doubleValue()));
			g2.setColor(rlo.attribute instanceof Color ? (Color) rlo.attribute : Color.red);
			g2.setStroke(new BasicStroke(x.getReferenceLineWidth(rlo)));
			if (rlo.label != null)
				g2.drawString(rlo.label, px + 2, r.y + 12);
			g2.drawLine(px, r.y, px, r.y + r.height);
		}
	}

	/** Axis index used by reference-line requests (see AxisInterface). */
	protected AxisInterface selectedAxis() {
		return getAxis(axisName(selectedAxis));
	}
}
