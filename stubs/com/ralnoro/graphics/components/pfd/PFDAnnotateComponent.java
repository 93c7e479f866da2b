// Stand-in for the platform's diagram annotation component: a text note shown with a diagram view.
package com.ralnoro.graphics.components.pfd;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PFDAnnotateComponent extends JPanel {

	private final JTextArea annotate = new JTextArea(3, 20);

	public PFDAnnotateComponent() {
		super(new BorderLayout());
		annotate.setLineWrap(true);
		annotate.setWrapStyleWord(true);
		add(annotate, BorderLayout.CENTER);
	}

	/** The text component holding the note. */
	public JTextArea getPFDAnnotate() {
		return annotate;
	}
}
