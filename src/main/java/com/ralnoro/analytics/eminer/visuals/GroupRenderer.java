package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The first-column cell of a property group's header row in the property sheet: a box with a
 * minus when the group is expanded and a plus when it is collapsed.
 */
public class GroupRenderer extends JComponent
{
	private static final long serialVersionUID = 1L;

	private static final int BOX = 9;

	private final boolean m_expanded;

	public GroupRenderer(boolean expanded)
	{
		m_expanded = expanded;
		setOpaque(true);
		setBackground(PropertyCellProxy.groupColor);
		setPreferredSize(new Dimension(16, 16));
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		// Centres the box in the cell. At the preferred 16 x 16 size, x = y = (16 - 9) / 2 = 3.
		int x = (getWidth() - BOX) / 2;
		int y = (getHeight() - BOX) / 2;
		g.setColor(Color.white);
		g.fillRect(x, y, BOX, BOX);
		g.setColor(Color.black);
		// drawRect covers width + 1 pixels, so BOX - 1 keeps the outline on the 9-pixel white
		// square.
		g.drawRect(x, y, BOX - 1, BOX - 1);
		int mid = BOX / 2;
		// The bar runs from x + 2 to x + 6, two pixels in from each side. Collapsed groups add the
		// vertical bar to make a plus.
		g.drawLine(x + 2, y + mid, x + BOX - 3, y + mid);
		if (!m_expanded)
			g.drawLine(x + mid, y + 2, x + mid, y + BOX - 3);
	}
}
