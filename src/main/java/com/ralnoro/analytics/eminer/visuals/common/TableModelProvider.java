package com.ralnoro.analytics.eminer.visuals.common;

import javax.swing.table.TableModel;

/**
 * Gives the table of a TreeListView its model for the object selected in the tree.
 */
public interface TableModelProvider {

	/**
	 * Returns the model that lists the content of the object, or null when the object has none.
	 */
	public TableModel getModel(Object o);
}
