package com.ralnoro.analytics.eminer.visuals;

import javax.swing.Icon;

/**
 * A table cell value made of an icon and a text, drawn by IconTableCellRenderer.
 */
public class IconData
{
	private final Icon m_icon;

	private final Object m_data;

	public IconData(Icon icon, Object data)
	{
		m_icon = icon;
		m_data = data;
	}

	public Icon getIcon()
	{
		return m_icon;
	}

	public String toString()
	{
		// Null data shows as empty text, never as "null".
		return m_data == null ? "" : m_data.toString();
	}
}
