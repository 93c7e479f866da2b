package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The sort arrow of a table header: a small bevelled triangle pointing up or down, drawn sunk
 * when pressed.
 */
public class BevelArrowIcon implements Icon
{
	public static final int UP = 0;

	public static final int DOWN = 1;

	private static final int DEFAULT_SIZE = 11;

	private final Color edge1;

	private final Color edge2;

	private final Color fill;

	private final int size;

	private final int direction;

	/**
	 * @param direction UP (0) or DOWN (1)
	 * @param isRaisedView true for a raised bevel, false for the flat look of header buttons
	 * @param isPressedView true to draw the arrow as pressed
	 */
	public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView)
	{
		// A look and feel may not define these keys; each missing one falls back to a fixed
		// colour.
		Color highlight = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlShadow");
		Color dark = UIManager.getColor("controlDkShadow");
		Color control = UIManager.getColor("control");
		if (highlight == null)
			highlight = Color.white;
		if (shadow == null)
			shadow = Color.gray;
		if (dark == null)
			dark = Color.darkGray;
		if (control == null)
			control = Color.lightGray;
		// Pressed swaps the light and dark edges, so the arrow looks sunk. The raised style uses
		// the darkest shadow, the flat style the lighter one.
		if (isRaisedView)
		{
			edge1 = isPressedView ? dark : highlight;
			edge2 = isPressedView ? highlight : dark;
		}
		else
		{
			edge1 = isPressedView ? shadow : highlight;
			edge2 = isPressedView ? highlight : shadow;
		}
		fill = control;
		this.size = DEFAULT_SIZE;
		this.direction = direction;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// With size 11 the x points are x, x+5 and x+10. Down puts the tip at y+10 with the base
		// on top; any direction other than DOWN draws up.
		int[] xs = { x, x + size / 2, x + size - 1 };
		int[] ys;
		if (direction == DOWN)
			ys = new int[] { y, y + size - 1, y };
		else
			ys = new int[] { y + size - 1, y, y + size - 1 };
		g.setColor(fill);
		g.fillPolygon(xs, ys, 3);
		// The left edge takes edge1 and the other two edges take edge2, which gives the bevel.
		g.setColor(edge1);
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.setColor(edge2);
		g.drawLine(xs[1], ys[1], xs[2], ys[2]);
		g.drawLine(xs[2], ys[2], xs[0], ys[0]);
	}

	public int getIconWidth()
	{
		return size;
	}

	public int getIconHeight()
	{
		return size;
	}
}
