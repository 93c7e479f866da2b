package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel that lays its components out on a grid, placed by row and column (both counted from 1
 * as the callers write them): labels at their natural size, fields stretched as asked.
 */
public class GriddedPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int NONE = GridBagConstraints.NONE;

	public static final int HORIZONTAL = GridBagConstraints.HORIZONTAL;

	public static final int VERTICAL = GridBagConstraints.VERTICAL;

	public static final int BOTH = GridBagConstraints.BOTH;

	/**
	 * Two pixels on every side, so neighbouring components end up four pixels apart.
	 */
	private static final Insets INSETS = new Insets(2, 2, 2, 2);

	public GriddedPanel()
	{
		super(new GridBagLayout());
	}

	/** Adds a component at its natural size, anchored at the left of its cell. */
	public void addComponent(Component c, int row, int column)
	{
		add(c, constraints(row, column, 1, 1, NONE));
	}

	/**
	 * Adds a component spanning width columns and height rows, stretched in the fill direction
	 * (HORIZONTAL, VERTICAL or BOTH); stretched directions take the spare room.
	 */
	public void addFilledComponent(Component c, int row, int column, int width, int height, int fill)
	{
		add(c, constraints(row, column, width, height, fill));
	}

	private static GridBagConstraints constraints(int row, int column, int width, int height, int fill)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		// Row and column go into the grid as given, with no shift; when counting starts at 1,
		// column and row 0 simply stay empty.
		gbc.gridx = column;
		gbc.gridy = row;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.fill = fill;
		// Components smaller than their cell sit at its left edge.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = INSETS;
		// Only stretched directions get weight, so spare room goes to filled components; with no
		// weight at all in a direction, GridBagLayout centres the whole grid in that direction.
		gbc.weightx = (fill == HORIZONTAL || fill == BOTH) ? 1.0 : 0.0;
		gbc.weighty = (fill == VERTICAL || fill == BOTH) ? 1.0 : 0.0;
		return gbc;
	}
}
