package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.border.EmptyBorder;

/**
 * The text field used for editing a cell value
 * 
 */
public class CellTextField extends JFormattedTextField {

	private Color defaultForeground;

	/** 
	 * Creates a new CellTextField object
	 */
	public CellTextField() {

		super();

		defaultForeground = getForeground();

		setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		setBackground(Color.white);
	}

	public void finishEditing() {
		fireActionPerformed();
	}

	/**
	 * Gets the text for the field, including removing any leading or trailing white space
	 * @return String representing the text
	 */
	public String getText() {
		// Leading and trailing whitespace is always trimmed, so callers never see padded input.
		return super.getText().trim();
	}

	/**
	 * Inverse mode uses the selection colours; normal mode goes back to white and the original
	 * foreground.
	 */
	public void setInverse(boolean inverse) {

		if (inverse) {
			setBackground(getSelectionColor());
			setForeground(getSelectedTextColor());
		}
		else {
			setBackground(Color.white);
			setForeground(defaultForeground);
		}
	}

}
