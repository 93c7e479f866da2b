package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that takes the room of a sort arrow and draws nothing, so header texts with and
 * without an arrow line up.
 */
public class BlankIcon implements Icon
{
	/**
	 * Equal to BevelArrowIcon's size of 11 so headers line up; change both together.
	 */
	private static final int SIZE = 11;

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
	}

	public int getIconWidth()
	{
		return SIZE;
	}

	public int getIconHeight()
	{
		return SIZE;
	}
}
