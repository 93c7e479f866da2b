// Stand-in for the platform's code editor document: the styled document a code editor edits, which can be emptied in one step.
package com.ralnoro.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class CodeEditorDocument extends DefaultStyledDocument {

	private static final long serialVersionUID = 1L;

	public CodeEditorDocument() {
	}

	/** Removes all text. */
	public void doClearAll() {
		try {
			remove(0, getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
