/*
 * Edits a property as a centered white check box whose value reads back as Y or N.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;

import javax.swing.JCheckBox;

public class CheckBoxCell extends PropertyCell {

	private JCheckBox cb;

	public Object getValue() {

		if (cb.isSelected()) {
			return ("Y");
		}
		else {
			return ("N");
		}
	}

	public void init() {

		cb = new JCheckBox();
		cb.setAlignmentX(0.5F);
		cb.setBackground(Color.white);

		editorComponent = cb;

		cb.addActionListener(this);
	}

	public void setValue(Object value) {

		if (value == null) {
			return;
		}
		else if (value instanceof String) {

			String strValue = ((String) value).toUpperCase();

			// The strings N or 0, in any case, clear the box, and any other string checks it. A
			// Double clears it only at exactly 0.0, and null or other types leave it unchanged.
			if ((strValue.equals("N")) || (strValue.equals("0"))) {
				cb.setSelected(false);
			}
			else {
				cb.setSelected(true);
			}
		}
		else if (value instanceof Double) {

			if (((Double) value).doubleValue() == 0.0d) {
				cb.setSelected(false);
			}
			else {
				cb.setSelected(true);
			}
		}
	}

}
