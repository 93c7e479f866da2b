// Stand-in for the platform's summary wizard page: a page showing a text area that the wizard fills with a summary.
package com.ralnoro.swing.visuals.wizard2;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummaryPage extends BaseWizardPage {

	private final JTextArea textArea = new JTextArea();

	public SummaryPage(Wizard wizard, String name) {
		super(wizard, name);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	public JTextArea getTextArea() {
		return textArea;
	}
}
