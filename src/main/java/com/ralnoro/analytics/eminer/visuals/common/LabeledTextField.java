package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.analytics.eminer.visuals.transformation.LabeledComponent;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A text field (or, with more than one row, a text area) with its label, laid out beside or
 * above it as LabeledComponent does.
 */
public class LabeledTextField extends LabeledComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * A one-line field.
	 *
	 * @param label the label text; an '&amp;' marks its mnemonic
	 * @param orientation HORIZONTAL (label beside the field) or VERTICAL (label above it)
	 */
	public LabeledTextField(String label, int orientation) {
		super(label, new JTextField(), orientation);
	}

	/**
	 * A field of the given number of rows: a text area when rows is more than 1.
	 */
	public LabeledTextField(String label, int rows, int orientation) {
		// A rows value of 1 or less, zero or negative included, gives a one-line field.
		super(label, rows > 1 ? createArea(rows) : new JTextField(), orientation);
	}

	private static JTextArea createArea(int rows) {
		// A width of 20 columns sets the preferred width. Line wrap makes long lines break at that
		// width instead of widening the area.
		JTextArea area = new JTextArea(rows, 20);
		area.setLineWrap(true);
		return area;
	}

	private JTextComponent text() {
		// Both constructors pass either a JTextField or a JTextArea, so this cast holds.
		return (JTextComponent) getComponent();
	}

	public String getText() {
		return text().getText();
	}

	public void setText(String text) {
		text().setText(text);
	}

	/** The text field, or null when this has a text area. */
	public JTextField getTextField() {
		return (getComponent() instanceof JTextField) ? (JTextField) getComponent() : null;
	}

	/** The text area, or null when this has a one-line field. */
	public JTextArea getTextArea() {
		return (getComponent() instanceof JTextArea) ? (JTextArea) getComponent() : null;
	}

	/**
	 * Focus goes to the text component, not to this panel.
	 */
	public void requestFocus() {
		text().requestFocus();
	}
}
