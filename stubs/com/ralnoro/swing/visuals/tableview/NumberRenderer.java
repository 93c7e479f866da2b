// Stand-in for the platform's numeric cell renderer: shows numbers right-aligned in the locale's number format.
package com.ralnoro.swing.visuals.tableview;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public NumberRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected void setValue(Object value) {
		if (value instanceof Number)
			setText(NumberFormat.getInstance().format(value));
		else
			super.setValue(value);
	}
}
