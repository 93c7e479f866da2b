/*
 * Holds a customizer's properties in order and builds one grid-bag panel on which each property
 * places its own widgets.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class IOMPropertyList extends ArrayList<IOMProperty> {

	private static final long serialVersionUID = 1L;

	public IOMPropertyList() {
		super();
	}

	/** A new panel showing every property of the list. */
	public JPanel getPropertiesPanel() {
		// Each call makes a fresh panel and hands it to the properties in list order.
		JPanel panel = new JPanel(new GridBagLayout());
		for (IOMProperty property : this) {
			property.addPropertyToPanel(panel);
		}
		return panel;
	}
}
