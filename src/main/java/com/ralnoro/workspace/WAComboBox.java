/*
 * A plain combo box of any objects, adding nothing to JComboBox.
 */
package com.ralnoro.workspace;

import javax.swing.JComboBox;

public class WAComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public WAComboBox() {
		super();
	}
}
