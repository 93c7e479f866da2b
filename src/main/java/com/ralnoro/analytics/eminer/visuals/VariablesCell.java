package com.ralnoro.analytics.eminer.visuals;

/**
 * This class is the table cell that hosts the Variables editor.
 *
 *
 */
public class VariablesCell extends DialogCell {

	/**
	 * Sets up the Variables dialog and makes the launcher read-only.
	 */
	@Override
	public void init() {
		// The base setup runs first, and the fields it prepares are configured afterwards.
		super.init();

		dialogClass = VariablesDialog.class;
		dialogLauncher.setEditable(false);
	}

}
