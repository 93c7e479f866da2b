package com.ralnoro.analytics.eminer.visuals.common;

import javax.swing.JPopupMenu;

/**
 * Makes the context menu of a TreeListView for the object the user right-clicked.
 */
public interface TreeListViewPopupFactory {

	/**
	 * Returns the menu for the selected object (null when nothing is selected), or null for no
	 * menu.
	 */
	public JPopupMenu getPopupMenu(Object selectedObject);
}
