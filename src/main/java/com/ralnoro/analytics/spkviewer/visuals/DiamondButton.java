package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A flat, borderless button of the start page, drawn as a small diamond followed by its label.
 * It keeps a short help text (shown in the page's status label while the pointer or focus is on
 * it) and a longer description, given as its tool tip.
 */
public class DiamondButton extends JButton
{
	private static final long serialVersionUID = 1L;

	private final String _helpText;
	private final String _longDescription;

	public DiamondButton(String label, String helpText, String longDescription)
	{
		super();
		VisualUtilities.setup(this, label);
		_helpText = helpText;
		_longDescription = longDescription;
		setIcon(new DiamondIcon(false));
		// An outline normally, filled while the pointer is over the button.
		setRolloverIcon(new DiamondIcon(true));
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(true);
		setOpaque(false);
		setHorizontalAlignment(SwingConstants.LEFT);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A blank description gives no tool tip, though getLongDescription still returns it.
		if (longDescription != null && longDescription.trim().length() > 0)
			setToolTipText(longDescription);
	}

	/** The short help text of the button. */
	public String getHelpText()
	{
		return _helpText;
	}

	/** The long description of the button. */
	public String getLongDescription()
	{
		return _longDescription;
	}

	/** The diamond drawn before the label; filled while the pointer is over the button. */
	private static class DiamondIcon implements Icon
	{
		private static final int SIZE = 12;
		private final boolean _filled;

		DiamondIcon(boolean filled)
		{
			_filled = filled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// Drawn on a copy of the graphics, so the hint and colour stay out of the button's own
			// painting.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int h = SIZE / 2;
			// Corners at the edge midpoints of a 12 pixel square: (x+6, y), (x+12, y+6), (x+6,
			// y+12), (x, y+6).
			Polygon p = new Polygon(new int[] { x + h, x + SIZE, x + h, x },
				new int[] { y, y + h, y + SIZE, y + h }, 4);
			Color color = c.isEnabled() ? new Color(0, 102, 153) : Color.lightGray;
			g2.setColor(color);
			if (_filled && c.isEnabled())
				g2.fillPolygon(p);
			else
				g2.drawPolygon(p);
			g2.dispose();
		}

		public int getIconWidth()
		{
			// 13, as the outline at x+12 and y+12 covers a thirteenth pixel.
			return SIZE + 1;
		}

		public int getIconHeight()
		{
			return SIZE + 1;
		}
	}
}
