// Stand-in for the platform's auto-sizing grid layout: a grid whose columns and rows take the size of their largest cell, with one column taking the extra width.
package com.ralnoro.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Cells fill row by row. Rows or columns given as 0 grow with the number of components.
 * Cell gravity follows the numeric keypad: 7 8 9 / 4 5 6 / 1 2 3 (5 is the centre).
 */
public class AutoSizingGridLayout implements LayoutManager {

	private final int rows;
	private final int cols;
	private final int hgap;
	private final int vgap;
	private final boolean variableColumnWidths;
	private final boolean equalRowHeights;
	private final boolean fillHorizontally;
	private int remainderColumn;
	private int defaultCellGravity = 5;

	/**
	 * @param variableColumnWidths each column as wide as its widest cell (else all as wide as the widest)
	 * @param equalRowHeights all rows as tall as the tallest cell (else each as tall as its tallest)
	 * @param fillHorizontally components stretched to the width of their cell
	 */
	public AutoSizingGridLayout(int rows, int cols, int hgap, int vgap, boolean variableColumnWidths,
			boolean equalRowHeights, boolean fillHorizontally) {
		if (rows <= 0 && cols <= 0) {
			throw new IllegalArgumentException("rows and cols cannot both be zero");
		}
		this.rows = rows;
		this.cols = cols;
		this.hgap = hgap;
		this.vgap = vgap;
		this.variableColumnWidths = variableColumnWidths;
		this.equalRowHeights = equalRowHeights;
		this.fillHorizontally = fillHorizontally;
	}

	/** The column (1-based) that takes the extra width; 0 for none. */
	public void setRemainderColumn(int column) {
		this.remainderColumn = column;
	}

	public void setDefaultCellGravity(int gravity) {
		if (gravity < 1 || gravity > 9) {
			throw new IllegalArgumentException("gravity must be 1 to 9");
		}
		this.defaultCellGravity = gravity;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private int[] gridSize(int n) {
		int r = rows;
		int c = cols;
		if (r > 0) {
			c = Math.max(1, (n + r - 1) / r);
		} else {
			r = Math.max(1, (n + c - 1) / c);
		}
		return new int[] { r, c };
	}

	private int[][] measure(Container parent, boolean preferred) {
		int n = parent.getComponentCount();
		int[] size = gridSize(n);
		int[] widths = new int[size[1]];
		int[] heights = new int[size[0]];
		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			int row = i / size[1];
			int col = i % size[1];
			widths[col] = Math.max(widths[col], d.width);
			heights[row] = Math.max(heights[row], d.height);
		}
		if (!variableColumnWidths) {
			fillWithMax(widths);
		}
		if (equalRowHeights) {
			fillWithMax(heights);
		}
		return new int[][] { widths, heights };
	}

	private static void fillWithMax(int[] values) {
		int max = 0;
		for (int v : values) {
			max = Math.max(max, v);
		}
		for (int i = 0; i < values.length; i++) {
			values[i] = max;
		}
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int[][] m = measure(parent, preferred);
			Insets insets = parent.getInsets();
			int w = insets.left + insets.right + hgap * Math.max(0, m[0].length - 1);
			int h = insets.top + insets.bottom + vgap * Math.max(0, m[1].length - 1);
			for (int v : m[0]) {
				w += v;
			}
			for (int v : m[1]) {
				h += v;
			}
			return new Dimension(w, h);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int n = parent.getComponentCount();
			if (n == 0) {
				return;
			}
			int[][] m = measure(parent, true);
			int[] widths = m[0];
			int[] heights = m[1];
			Dimension pref = preferredLayoutSize(parent);
			int extra = parent.getWidth() - pref.width;
			if (remainderColumn >= 1 && remainderColumn <= widths.length) {
				widths[remainderColumn - 1] = Math.max(0, widths[remainderColumn - 1] + extra);
			}
			Insets insets = parent.getInsets();
			int cols = widths.length;
			int y = insets.top;
			for (int row = 0; row < heights.length; row++) {
				int x = insets.left;
				for (int col = 0; col < cols; col++) {
					int i = row * cols + col;
					if (i < n) {
						Component c = parent.getComponent(i);
						Dimension d = c.getPreferredSize();
						int cw = fillHorizontally ? widths[col] : Math.min(d.width, widths[col]);
						int ch = Math.min(d.height, heights[row]);
						int g = defaultCellGravity;
						int column = (g - 1) % 3;
						int line = 2 - (g - 1) / 3;
						int cx = x + (column == 0 ? 0 : column == 1 ? (widths[col] - cw) / 2 : widths[col] - cw);
						int cy = y + (line == 0 ? 0 : line == 1 ? (heights[row] - ch) / 2 : heights[row] - ch);
						c.setBounds(cx, cy, cw, ch);
					}
					x += widths[col] + hgap;
				}
				y += heights[row] + vgap;
			}
		}
	}
}
