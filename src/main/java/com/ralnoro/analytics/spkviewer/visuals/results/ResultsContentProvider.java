package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.sg.datamodel.DataModel;

import java.io.InputStream;
import java.io.Reader;

import javax.swing.table.TableModel;

/**
 * Gives the results viewer the results of a node: the views and actions its results metadata
 * declares, and the content of each result (as a table, a data model, a stream, a reader, or the
 * files of a folder).
 */
public interface ResultsContentProvider
{
	public ToolResultView[] getViews(String nodeid);

	public ToolResultView getView(String nodeid, String name);

	public boolean hasViews(String nodeid);

	public ToolResultAction[] getActions(String nodeid);

	/** Adds an action to the ones the results offer. */
	public void addAction(ToolResultAction action);

	public ToolResultData[] getData(String nodeid);

	public ToolResultData getData(String nodeid, String key);

	public DataModel getDataModel(String nodeid, String key);

	public TableModel getTableModel(String nodeid, String key);

	public InputStream getInputStream(String nodeid, String key) throws Exception;

	/** The stream of a file of a folder result. */
	public InputStream getInputStream(String nodeid, String key, String file);

	public Reader getReader(String nodeid, String key) throws Exception;

	/** The reader of a result, reading at most maxLineSize lines (-1 for all). */
	public Reader getReader(String nodeid, String key, int maxLineSize) throws Exception;

	/** The reader of a file of a folder result. */
	public Reader getReader(String nodeid, String key, String file);

	/** The files of a folder result. */
	public String[] getFolderContents(String nodeid, String key);

	public String[] getFolderContentsWithFileExtensions(String nodeid, String name);

	public InputStream getInputStreamWhenFileNameContainsExtension(String nodeid, String key, String filename)
		throws Exception;

	public Reader getReaderWhenFileNameContainsExtension(String nodeid, String key, String filename) throws Exception;

	/** The path of a folder result, or null when the result is not a folder. */
	public String getReportFolderPath(String nodeid, String key);

	/** Releases what the provider holds for every node. */
	public void releaseResources();

	/** Releases what the provider holds for the node. */
	public void releaseResources(String nodeid);
}
