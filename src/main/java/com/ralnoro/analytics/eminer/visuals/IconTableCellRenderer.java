package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws an IconData cell as its icon followed by its text; any other value as text.
 */
public class IconTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// super sets colours, border and text from value.toString().
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof IconData)
		{
			IconData data = (IconData) value;
			setIcon(data.getIcon());
			setText(data.toString());
		}
		else
		{
			// This one component draws every cell, so an icon left by an earlier IconData cell
			// must be cleared.
			setIcon(null);
		}
		return this;
	}
}
