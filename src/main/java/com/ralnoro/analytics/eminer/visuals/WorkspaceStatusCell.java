/*
 * Shows a workspace status code as localized text in the cell's text field, accepting an Integer,
 * a numeric String or null.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;

public class WorkspaceStatusCell extends TextCell
{
	/**
	 * Holds the value as given, with null replaced by Utility.ZERO, not the parsed integer, so
	 * getValue returns the original String.
	 */
	private Object m_value;

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		if (value == null)
			value = Utility.ZERO;
		m_value = value;
		// Blank strings become Utility.ZERO; a non-numeric string makes parseInt throw
		// NumberFormatException after m_value is already stored.
		if (value instanceof String)
		{
			String strValue = (String) value;
			strValue = strValue.trim();
			if (strValue.isEmpty())
				value = Utility.ZERO;
			else
				value = Integer.parseInt(strValue);
		}
		if (value instanceof Integer)
		{
			// Status bits: 0x40 locked, 0x2 open, 0xc running.
			int i = ((Integer) value).intValue();
			// Locked is checked before open: for 66 (0x42), 66 & 0x40 is nonzero and 66 & 0xc is
			// 0, so the locked text is shown.
			if (i == 0)
				tf.setText(RB.getString("workspace.status.available.txt"));
			else if ((i & 0x40) != 0)
				if ((i & 0xc) != 0)
					tf.setText(RB.getString("workspace.status.lockedAndRunning.txt"));
				else
					tf.setText(RB.getString("workspace.status.locked.txt"));
			else if ((i & 2) != 0)
				if ((i & 0xc) != 0)
					tf.setText(RB.getString("workspace.status.openAndRunning.txt"));
				else
					tf.setText(RB.getString("workspace.status.open.txt"));
			else if ((i & 0xc) != 0)
				tf.setText(RB.getString("workspace.status.running.txt"));
			else
				tf.setText(" ");
		}
	}
}
