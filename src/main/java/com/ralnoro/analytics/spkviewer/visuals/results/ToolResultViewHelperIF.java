package com.ralnoro.analytics.spkviewer.visuals.results;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import javax.swing.JFrame;

/**
 * What the result views need from the program that hosts them: the kinds of views there are,
 * reading text within the line limit, the window to show dialogs over, and saving tables.
 */
public interface ToolResultViewHelperIF
{
	/** The view factories by view type (the element name of a view in the results metadata). */
	public Map<String, ToolResultViewFactory> getViewTypes();

	/** Appends the text of the reader to txt, with '\n' line ends, within the line limit. */
	public void loadText(Reader reader, String filename, StringBuffer txt) throws IOException;

	/** The frame dialogs of the views are shown over. */
	public JFrame getDisplayParent();

	/** Whether views may save their tables. */
	public boolean canSave();

	/** Asks for a file and saves the table there. */
	public void saveSgTable(String dataFilename);

	/** The most lines a text view loads, or -1 for all. */
	public int getMaxLineSize();

	/** Appends the note that the text was cut short. */
	public void appendTruncatedTextMessage(StringBuffer txt, String filename, boolean hasMemoryError, String viewDesc);
}
