// Stand-in for the platform's log viewer: a read-only code editor over a log document that colors lines by their type.
package com.ralnoro.editor;

import javax.swing.JFrame;

public class LogListViewer extends CodeEditor {

	/** viewer of a log */
	public static final int LOG = 5;
	/** viewer of a listing (output) */
	public static final int LISTING = 6;

	private final int viewerType;

	public LogListViewer(JFrame frame, int type, LogListHolder logData, CodeEditorDefaults defaults) {
		super(frame, defaults);
		viewerType = type;
		SetReadOnly(true);
		if (logData != null)
			append(logData);
	}

	protected CodeEditorDocument createDocument() {
		return new LogListDocument();
	}


	private LogListDocument logDocument() {
		return (LogListDocument) m_EditPane.getCodeEditorDocument();
	}

	/** Appends the lines of the holder, colored by their line types. */
	public void append(LogListHolder holder) {
		logDocument().append(holder);
	}

	/** Appends one plain line. */
	public void appendLine(String line) {
		logDocument().appendLine(line, 0);
	}

	public void EnableLogListColoring(boolean coloring) {
		logDocument().setColoring(coloring);
	}
}
