package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A border layout in which several components can be docked on the same side: the components
 * added to NORTH or SOUTH sit side by side in rows (a row wraps when the width runs out), those
 * added to WEST or EAST sit side by side in columns, and CENTER takes the rest. When the number
 * of rows changes, the layout asks for one more validation (validateAgain) so that the
 * container settles on the new height.
 */
public class DockLayout implements LayoutManager2, Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<Component> _north = new ArrayList<Component>();
	private final List<Component> _south = new ArrayList<Component>();
	private final List<Component> _west = new ArrayList<Component>();
	private final List<Component> _east = new ArrayList<Component>();
	private Component _center;
	/**
	 * Set by each layout and used by validateAgain; not serialized.
	 */
	private transient Container _parent;
	/**
	 * -1 until the first layout, so that layout never asks for another validation.
	 */
	private int _lastRows = -1;

	public DockLayout()
	{
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		// A null or unknown constraint means CENTER; a second CENTER component replaces the first
		// in the layout.
		String where = (constraints == null) ? BorderLayout.CENTER : constraints.toString();
		// Removed first, so adding a component again moves it instead of listing it twice.
		removeLayoutComponent(comp);
		if (BorderLayout.NORTH.equals(where) || BorderLayout.PAGE_START.equals(where))
			_north.add(comp);
		else if (BorderLayout.SOUTH.equals(where) || BorderLayout.PAGE_END.equals(where))
			_south.add(comp);
		else if (BorderLayout.WEST.equals(where) || BorderLayout.LINE_START.equals(where))
			_west.add(comp);
		else if (BorderLayout.EAST.equals(where) || BorderLayout.LINE_END.equals(where))
			_east.add(comp);
		else
			_center = comp;
	}

	public void addLayoutComponent(String name, Component comp)
	{
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp)
	{
		_north.remove(comp);
		_south.remove(comp);
		_west.remove(comp);
		_east.remove(comp);
		if (_center == comp)
			_center = null;
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	private Dimension size(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right;
			if (width <= 0)
				width = Integer.MAX_VALUE;
			int northH = rowsHeight(_north, width, preferred, null);
			int southH = rowsHeight(_south, width, preferred, null);
			Dimension w = sideSize(_west, preferred);
			Dimension e = sideSize(_east, preferred);
			Dimension c = (_center != null && _center.isVisible())
				? (preferred ? _center.getPreferredSize() : _center.getMinimumSize()) : new Dimension(0, 0);
			// E.g. north widths 80 and 40 give 120; with west 50, center 200 and east 30, the
			// width is 280 plus the insets.
			int rowW = Math.max(rowWidth(_north, preferred), rowWidth(_south, preferred));
			int wd = Math.max(rowW, w.width + c.width + e.width) + in.left + in.right;
			int ht = northH + southH + Math.max(c.height, Math.max(w.height, e.height)) + in.top + in.bottom;
			return new Dimension(wd, ht);
		}
	}

	private static int rowWidth(List<Component> comps, boolean preferred)
	{
		int w = 0;
		for (Component c : comps) {
			if (c.isVisible())
				w += preferred ? c.getPreferredSize().width : c.getMinimumSize().width;
		}
		return w;
	}

	private static Dimension sideSize(List<Component> comps, boolean preferred)
	{
		int w = 0, h = 0;
		for (Component c : comps) {
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			w += d.width;
			h = Math.max(h, d.height);
		}
		return new Dimension(w, h);
	}

	/**
	 * The height of the rows that the components fill within the width; with a non-null rows
	 * counter, counts the rows too.
	 */
	private static int rowsHeight(List<Component> comps, int width, boolean preferred, int[] rows)
	{
		int total = 0, rowH = 0, x = 0, n = 0;
		for (Component c : comps) {
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// A component opens a new row when it would pass the width, unless it is first in its
			// row: width 100 with 60, 50, 30 gives [60] and [50, 30].
			if (x > 0 && x + d.width > width) {
				total += rowH;
				rowH = 0;
				x = 0;
				n++;
			}
			x += d.width;
			rowH = Math.max(rowH, d.height);
		}
		if (x > 0) {
			total += rowH;
			n++;
		}
		if (rows != null)
			rows[0] = n;
		return total;
	}

	/** Places the components of a side in rows from the top (or bottom) edge; returns the height. */
	private static int layoutRows(List<Component> comps, int left, int top, int width, boolean fromBottom)
	{
		int[] rows = new int[1];
		int total = rowsHeight(comps, width, true, rows);
		// For the bottom side, top is the bottom edge; the rows start total above it so the last
		// one ends on it.
		int y = fromBottom ? top - total : top;
		int x = 0, rowH = 0;
		List<Component> row = new ArrayList<Component>();
		for (Component c : comps) {
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			// The same wrap rule as rowsHeight, so the rows placed match the height returned.
			if (x > 0 && x + d.width > width) {
				placeRow(row, left, y, width, rowH);
				y += rowH;
				row.clear();
				x = 0;
				rowH = 0;
			}
			row.add(c);
			x += d.width;
			rowH = Math.max(rowH, d.height);
		}
		if (!row.isEmpty())
			placeRow(row, left, y, width, rowH);
		return total;
	}

	/** The last component of a row takes the width that is left. */
	private static void placeRow(List<Component> row, int left, int y, int width, int height)
	{
		int x = left;
		for (int i = 0; i < row.size(); i++) {
			Component c = row.get(i);
			int w = c.getPreferredSize().width;
			if (i == row.size() - 1)
				w = Math.max(w, left + width - x);
			c.setBounds(x, y, w, height);
			x += w;
		}
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock()) {
			_parent = parent;
			Insets in = parent.getInsets();
			int top = in.top;
			int bottom = parent.getHeight() - in.bottom;
			int left = in.left;
			int right = parent.getWidth() - in.right;
			int width = Math.max(0, right - left);

			int[] northRows = new int[1];
			int[] southRows = new int[1];
			rowsHeight(_north, width, true, northRows);
			rowsHeight(_south, width, true, southRows);

			top += layoutRows(_north, left, top, width, false);
			bottom -= layoutRows(_south, left, bottom, width, true);

			int height = Math.max(0, bottom - top);
			// West components are placed left to right in the order added, each as tall as the
			// space between the rows.
			for (Component c : _west) {
				if (!c.isVisible())
					continue;
				int w = c.getPreferredSize().width;
				c.setBounds(left, top, w, height);
				left += w;
			}
			// East components go from the right edge inward, so the first one added is outermost.
			for (Component c : _east) {
				if (!c.isVisible())
					continue;
				int w = c.getPreferredSize().width;
				right -= w;
				c.setBounds(right, top, w, height);
			}
			if (_center != null)
				_center.setBounds(left, top, Math.max(0, right - left), height);

			int rows = northRows[0] + southRows[0];
			// A change in the row count changes the preferred height after the container has
			// already been sized; the validation is queued rather than run inside this layout.
			if (_lastRows >= 0 && rows != _lastRows) {
				_lastRows = rows;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						validateAgain();
					}
				});
			} else {
				_lastRows = rows;
			}
		}
	}

	/**
	 * Called after a layout in which the docked rows changed; validates the container once more
	 * so that it takes its new size.
	 */
	public void validateAgain()
	{
		Container parent = _parent;
		if (parent != null) {
			parent.invalidate();
			Container root = parent;
			// Climbs to the validate root, or the top, whose validation lays out the parent again
			// with its new preferred size.
			while (root.getParent() != null && !root.isValidateRoot())
				root = root.getParent();
			root.validate();
			parent.repaint();
		}
	}
}
