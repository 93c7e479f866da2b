// Stand-in for the platform's log document: a styled document of log lines, colored by line type, bounded by its storage settings.
package com.ralnoro.editor;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class LogListDocument extends CodeEditorDocument {

	private LogStorageConfigDataInterface storage;
	private boolean coloring = true;

	public void setStorageParameters(LogStorageConfigDataInterface storage) {
		this.storage = storage;
		trim();
	}


	public void setColoring(boolean coloring) {
		this.coloring = coloring;
	}

	private SimpleAttributeSet attributesFor(int lineType) {
		SimpleAttributeSet a = new SimpleAttributeSet();
		if (!coloring)
			return a;
		switch (lineType) {
		case 6: // error
			StyleConstants.setForeground(a, Color.red);
			break;
		case 7: // warning
			StyleConstants.setForeground(a, new Color(0, 128, 0));
			break;
		case 8: // note
			StyleConstants.setForeground(a, Color.blue);
			break;
		case 2: // source
			StyleConstants.setForeground(a, Color.black);
			break;
		default:
			break;
		}
		return a;
	}

	/** Appends one line of the given type. */
	public void appendLine(String line, int lineType) {
		try {
			insertString(getLength(), (line == null ? "" : line) + "\n", attributesFor(lineType));
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		trim();
	}

	/** Appends all lines of the holder. */
	public void append(LogListHolder holder) {
		for (int i = 0; i < holder.getLineCount(); i++)
			appendLine(holder.getLine(i), holder.getLineType(i));
	}

	/** Rolls the oldest lines out to the storage file once the document holds more than the maximum. */
	private void trim() {
		if (storage == null || storage.getMaxLines() <= 0)
			return;
		Element root = getDefaultRootElement();
		int lines = root.getElementCount() - 1; // last element is the empty line after the final newline
		if (lines <= storage.getMaxLines())
			return;
		int chunk = Math.max(1, storage.getMaxLines() / storage.getRollCount());
		int remove = Math.min(lines, lines - storage.getMaxLines() + chunk);
		int end = root.getElement(remove - 1).getEndOffset();
		try {
			String old = getText(0, end);
			if (storage.getStorageFile() != null) {
				Writer w = new FileWriter(storage.getStorageFile(), true);
				try {
					w.write(old);
				} finally {
					w.close();
				}
			}
			remove(0, end);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
