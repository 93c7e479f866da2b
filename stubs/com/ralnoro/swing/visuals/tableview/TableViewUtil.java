// Stand-in for the platform's table view helpers: reads column names of a table model.
package com.ralnoro.swing.visuals.tableview;

import javax.swing.table.TableModel;

public final class TableViewUtil {

	private TableViewUtil() {
	}

	/** The name of the model column, or null when there is no such column. */
	public static String getColumnName(TableModel model, int column) {
		if (model == null || column < 0 || column >= model.getColumnCount())
			return null;
		return model.getColumnName(column);
	}
}
