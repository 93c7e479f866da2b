/*
 * A JTable that renders cells with a DoubleRenderer by default and keeps its columns at their own
 * widths.
 */
package com.ralnoro.analytics.eminer.visuals;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SASJTable extends JTable {

	public SASJTable(TableModel model)
	{
		super(model);
		setDefaultRenderer(java.lang.Object.class, new DoubleRenderer());
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
}
