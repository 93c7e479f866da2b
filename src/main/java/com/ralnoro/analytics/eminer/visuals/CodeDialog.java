package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;

/**
 * Used to display a dialog with an EMCodeEditor object embedded in it
 *
 */
public class CodeDialog extends EMDialog {

	/**
	 * The embedded codeEditor object.
	 */
	private EMCodeEditor m_codeEditor;

	/**
	 * The code text, updated from the editor when the dialog saves.
	 */
	private String m_text;

	/**
	 * Creates a new CodeDialog object.
	 */
	public CodeDialog() {

		super();
		setResizable(true);

		try {
			mainPanel.setLayout(new BorderLayout());
			this.m_codeEditor = new EMCodeEditor();
			mainPanel.add(this.m_codeEditor, BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		catch (Throwable t) {
			ExceptionHandler.handleUnexpected(t);
		}
	}

	/**
	 * @see EMDialog#doDataExchange(boolean)
	 */
	protected boolean doDataExchange(final boolean saveToModel) {

		if (saveToModel) {
			this.m_text = this.m_codeEditor.getText();
		}

		return true;
	}

	/**
	 * 
	 * @return The code text
	 */
	public String getText() {

		return this.m_text;
	}

	/**
	 * 
	 * @param s Sets the text on the component
	 */
	public void setText(final String s) {

		this.m_text = s;
		this.m_codeEditor.setText(s);
	}

	/**
	 * Terminate the dialog, disposing the code editor and setting it to null.
	 */
	public void term() {

		// After term() the editor is null, so setText must not be called again.
		this.m_codeEditor.dispose();
		this.m_codeEditor = null;

		super.term();
	}

}
