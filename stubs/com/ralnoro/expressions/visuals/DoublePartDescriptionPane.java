// Stand-in for the platform's two-part description pane: shows an upper (name) and a lower (description) text.
package com.ralnoro.expressions.visuals;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DoublePartDescriptionPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel upper = new JLabel();

	private final JTextArea lower = new JTextArea();

	private String upperText = "";

	private String lowerText = "";

	public DoublePartDescriptionPane() {
		super(new GridLayout(2, 1));
		lower.setEditable(false);
		lower.setLineWrap(true);
		lower.setWrapStyleWord(true);
		lower.setOpaque(false);
		lower.setFont(UIManager.getFont("Label.font"));
		add(upper);
		add(lower);
	}

	public void setUpperText(String text) {
		upperText = text == null ? "" : text;
	}

	public void setLowerText(String text) {
		lowerText = text == null ? "" : text;
	}

	/** Shows the texts set. */
	public void refresh() {
		upper.setText(upperText);
		lower.setText(lowerText);
		revalidate();
		repaint();
	}
}
