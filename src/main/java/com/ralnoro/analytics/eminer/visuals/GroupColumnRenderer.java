package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The first-column cell of a property row in the property sheet, showing where the row sits in
 * its group: 0 outside any group (empty), 1 an inner child (a line through the cell with a branch
 * to the row) and 2 the last child (the line ends at the branch).
 */
public class GroupColumnRenderer extends JComponent
{
	private static final long serialVersionUID = 1L;

	public static final int NONE = 0;

	public static final int CHILD = 1;

	public static final int LAST_CHILD = 2;

	private final int m_placement;

	public GroupColumnRenderer(int placement)
	{
		m_placement = placement;
		// Opaque means the whole cell must be painted, which paintComponent does first.
		setOpaque(true);
		setBackground(Color.white);
		setPreferredSize(new Dimension(16, 16));
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (m_placement == NONE)
			return;
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		g.setColor(Color.gray);
		// A last child's line stops at the branch; an inner child's line runs the full height to
		// meet the next row's line.
		g.drawLine(x, 0, x, m_placement == LAST_CHILD ? y : getHeight());
		// The branch runs from the centre to the right edge, toward the row's content.
		g.drawLine(x, y, getWidth(), y);
	}
}
