package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Implements a dialog for editing text values with a {@link JTextArea}
 * 
 * 
 */
public class TextEditorDialog extends AbstractTextEditorDialog {

	private static final long serialVersionUID = 9014285708503560671L;

	/**
	 * The text widget
	 */
	private JTextArea textArea;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getText() {
		return textArea.getText();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void layoutWidgets() {
		super.layoutWidgets();
		// core stuff
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);		
		mainPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setText(String text) {
		if (text == null) 
			text = "";
		textArea.setText(text);		
		// A text of only blanks puts the caret at the start rather than near the end.
		int len = text.trim().length();
		try {
			if (len <= 0)
				textArea.setCaretPosition(0);
			else
				textArea.setCaretPosition(text.length() - 1);
		} catch (Throwable t) {
			// not concerned really, possibly invalid position			
		}
	}

	/**
	 * @return the default size of the dialog
	 */
	protected Dimension getDefaultSize() {
		// Default size of 600 by 400 pixels.
		return new Dimension(600, 400);
	}
}
