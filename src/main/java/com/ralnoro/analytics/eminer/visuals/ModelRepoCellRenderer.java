/*
 * Renders list entries as one opaque label, showing "server: name" for a ModelRepository and the
 * value's toString text for anything else.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ModelRepository;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ModelRepoCellRenderer extends JLabel implements ListCellRenderer {
	private static final long serialVersionUID = -3415054474118530474L;

	public ModelRepoCellRenderer() {
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// toString runs first, so a value that is not a ModelRepository keeps that text when the
		// cast throws.
		String name = value.toString();
		try {
			name = ((ModelRepository) value).getName();
			name = ((ModelRepository) value).getServer() + ": " + name;
		} catch (Exception e) {
			// do nothing
		}
		setText(name);
		// Selected entries get a fixed pale blue background and others white; the same label
		// instance is reused for every cell.
		Color color = new Color(204, 204, 255);

		setBackground(isSelected ? color : Color.white);
		return this;
	}

}
