package com.ralnoro.analytics.eminer.visuals;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the action code of a diagram history row (RUN, OPEN, ...) as its text from the bundle
 * (key labels.diagram.history.action.&lt;code&gt;.txt), or as the code when there is none.
 */
public class HistoryRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value)
	{
		if (value == null)
		{
			setText("");
			return;
		}
		String code = value.toString().trim();
		// The code is lowercased, so "RUN" looks up labels.diagram.history.action.run.txt.
		String key = "labels.diagram.history.action." + code.toLowerCase() + ".txt";
		String text = RB.getString(key);
		// A missing key comes back as the key itself, so the code is shown instead.
		setText(key.equals(text) ? code : text);
	}
}
