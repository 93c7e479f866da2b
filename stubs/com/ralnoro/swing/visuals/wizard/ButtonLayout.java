// Stand-in for the platform's button layout: lays buttons in one row, all as wide as the widest, with an optional gap after each.
package com.ralnoro.swing.visuals.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, each visible component gets the largest preferred width and height among them, and
 * they sit in one row with a gap after each (its Integer constraint, else 5 pixels). The row is
 * shifted right or centred by the free width, and invisible components take no room.
 */
public class ButtonLayout implements LayoutManager2 {

	public static final int RIGHT = 0;
	public static final int CENTER = 1;
	public static final int LEFT = 2;

	private static final int DEFAULT_GAP = 5;

	private int justification = RIGHT;
	/** gap in pixels placed after a component, when given as its constraint (an Integer) */
	private final Map<Component, Integer> gaps = new HashMap<Component, Integer>();

	public ButtonLayout() {
	}

	public void setJustification(int justification) {
		this.justification = justification;
	}


	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof Integer)
			gaps.put(comp, (Integer) constraints);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		gaps.remove(comp);
	}

	private int gapAfter(Component c) {
		Integer g = gaps.get(c);
		return g != null ? g.intValue() : DEFAULT_GAP;
	}

	private Dimension cell(Container parent) {
		int w = 0, h = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			w = Math.max(w, d.width);
			h = Math.max(h, d.height);
		}
		return new Dimension(w, h);
	}

	private Dimension size(Container parent) {
		Dimension cell = cell(parent);
		int width = 0;
		Component last = null;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			if (last != null)
				width += gapAfter(last);
			width += cell.width;
			last = c;
		}
		Insets in = parent.getInsets();
		return new Dimension(width + in.left + in.right, cell.height + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		Dimension cell = cell(parent);
		Dimension total = size(parent);
		Insets in = parent.getInsets();
		int free = parent.getWidth() - total.width;
		int x = in.left;
		if (justification == RIGHT)
			x += Math.max(0, free);
		else if (justification == CENTER)
			x += Math.max(0, free / 2);
		int y = in.top + Math.max(0, (parent.getHeight() - in.top - in.bottom - cell.height) / 2);
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			c.setBounds(x, y, cell.width, cell.height);
			x += cell.width + gapAfter(c);
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
