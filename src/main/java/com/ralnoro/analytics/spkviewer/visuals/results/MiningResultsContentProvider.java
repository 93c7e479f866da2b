package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gives the results viewer the results kept in a mining result package. The reports of a node are
 * the package's sub-package named by the node id (a node the package does not know stands for the
 * node of the result): its ReportMetadata entry declares the results (FILES), views (VIEWERS) and
 * actions (ACTIONS), as a node's results metadata does on the server; each result is the entry
 * named by its file name, and a folder result is the sub-package named by the node id followed by
 * the result key. Tables are read from their CSV entries.
 */
public class MiningResultsContentProvider implements ResultsContentProvider
{
	private static final Logger logger = Logger.getLogger(MiningResultsContentProvider.class);

	/** The entry of a node's reports that declares them. */
	public static final String REPORT_METADATA = "ReportMetadata";

	private final MiningResults _results;
	private final EMResultPackage _package;
	private final List<ToolResultAction> _addedActions = new ArrayList<ToolResultAction>();
	private final Map<String, NodeReport> _reports = new HashMap<String, NodeReport>();
	private final Map<String, DataModel> _dataModels = new HashMap<String, DataModel>();

	public MiningResultsContentProvider(MiningResults results)
	{
		_results = results;
		_package = results.getResultPackage();
	}

	/** The package node of the id. */
	private String node(String nodeid)
	{
		// A null id, or one the package has no sub-package for, resolves to the node of the
		// result.
		if (nodeid != null && _package.getEMResultPackage(nodeid) != null)
			return nodeid;
		return _results.getNodeId();
	}

	private synchronized NodeReport report(String nodeid)
	{
		String node = node(nodeid);
		NodeReport report = _reports.get(node);
		if (report == null) {
			// Reports are keyed by the resolved node. The first id asked for that node is the one
			// passed to the views it makes.
			report = new NodeReport(nodeid, node);
			_reports.put(node, report);
			// Every view of the report reads its results through this provider.
			for (int i = 0; i < report.views.size(); i++)
				report.views.get(i).setContentProvider(this);
		}
		return report;
	}

	public ToolResultView[] getViews(String nodeid)
	{
		List<ToolResultView> views = report(nodeid).views;
		return views.toArray(new ToolResultView[views.size()]);
	}

	public ToolResultView getView(String nodeid, String name)
	{
		for (ToolResultView v : report(nodeid).views) {
			// A view matches on its title or its definition's node name. A null name matches
			// nothing.
			if (name != null && (name.equals(v.getTitle()) || (v.getDefinition() != null && name.equals(v.getDefinition().getNodeName()))))
				return v;
		}
		return null;
	}

	public boolean hasViews(String nodeid)
	{
		return !report(nodeid).views.isEmpty();
	}

	public ToolResultAction[] getActions(String nodeid)
	{
		// Actions added with addAction follow the declared ones, for every node.
		List<ToolResultAction> actions = new ArrayList<ToolResultAction>(report(nodeid).actions);
		actions.addAll(_addedActions);
		return actions.toArray(new ToolResultAction[actions.size()]);
	}

	public void addAction(ToolResultAction action)
	{
		// Null actions are ignored, and so are actions equal to one already added.
		if (action != null && !_addedActions.contains(action))
			_addedActions.add(action);
	}

	public ToolResultData[] getData(String nodeid)
	{
		List<ToolResultData> data = new ArrayList<ToolResultData>(report(nodeid).data.values());
		return data.toArray(new ToolResultData[data.size()]);
	}

	public ToolResultData getData(String nodeid, String key)
	{
		return report(nodeid).data.get(key);
	}

	/**
	 * The data model of a DATA result, read from its CSV entry: a column whose cells are all numbers
	 * (or empty) is a numeric variable, any other a character variable that keeps its text. Models
	 * are kept per node and key, so a second call gives the first model.
	 */
	public synchronized DataModel getDataModel(String nodeid, String key)
	{
		// The cache key is the resolved node, a dot, then the key. For example, node "N1" and key
		// "TRAIN" give "N1.TRAIN".
		String modelKey = node(nodeid) + "." + key;
		DataModel cached = _dataModels.get(modelKey);
		if (cached != null)
			return cached;
		List<List<String>> rows = readRows(nodeid, key);
		// Missing results are not cached, so each call looks for them again.
		if (rows == null)
			return null;
		// The first line is the header. An empty entry gives a model with no variables and no
		// observations.
		List<String> names = rows.isEmpty() ? new ArrayList<String>() : rows.remove(0);
		SgDataModel dm = new SgDataModel();
		dm.setDataName(key);
		for (int col = 0; col < names.size(); col++) {
			boolean numeric = true;
			// Cells missing from a short row count as empty, and empty cells count as numbers. A
			// column of blanks is therefore numeric.
			for (int r = 0; r < rows.size() && numeric; r++)
				numeric = isNumber(cell(rows.get(r), col));
			dm.addVars(col, 1, numeric ? "Numeric Variable" : "Character Variable");
			dm.setVarName(col, names.get(col));
		}
		dm.addObs(0, rows.size());
		for (int r = 0; r < rows.size(); r++)
			for (int col = 0; col < names.size(); col++)
				dm.setValue(col, r, cell(rows.get(r), col));
		_dataModels.put(modelKey, dm);
		return dm;
	}

	private static String cell(List<String> row, int col)
	{
		return col < row.size() ? row.get(col) : "";
	}

	private static boolean isNumber(String text)
	{
		// Double.valueOf ignores surrounding spaces and accepts forms such as "NaN", "Infinity"
		// and "1e3", so these count as numbers.
		if (text.trim().length() == 0)
			return true;
		try {
			Double.valueOf(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The table of a DATA result, read from its CSV entry (the file name, or it with .csv). */
	public TableModel getTableModel(String nodeid, String key)
	{
		List<List<String>> rows = readRows(nodeid, key);
		if (rows == null)
			return null;
		if (rows.isEmpty())
			return new DefaultTableModel();
		// The header cells become the column names. The table cannot be edited.
		DefaultTableModel model = new DefaultTableModel(rows.remove(0).toArray(), 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (List<String> cells : rows) {
			// DefaultTableModel pads a short row with nulls and cuts a long one to the header's
			// width.
			Object[] row = new Object[cells.size()];
			for (int i = 0; i < row.length; i++) {
				String c = cells.get(i);
				try {
					// Each cell is converted on its own, so a column can hold both Double and
					// String values. An empty cell stays the empty string.
					row[i] = Double.valueOf(c);
				} catch (NumberFormatException e) {
					row[i] = c;
				}
			}
			model.addRow(row);
		}
		return model;
	}

	/** The lines of a DATA result's CSV entry (the file name, or it with .csv) split into cells, header first. */
	private List<List<String>> readRows(String nodeid, String key)
	{
		ToolResultData rd = getData(nodeid, key);
		if (rd == null || !rd.exists())
			return null;
		String node = node(nodeid);
		Reader reader = _package.getPackageTextEntry(node, rd.getFileName());
		if (reader == null)
			reader = _package.getPackageTextEntry(node, rd.getFileName() + ".csv");
		if (reader == null)
			return null;
		try {
			return readCsv(reader);
		} catch (Exception e) {
			// A read error is logged and treated like a missing entry.
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	private static List<List<String>> readCsv(Reader reader) throws Exception
	{
		BufferedReader in = new BufferedReader(reader);
		try {
			List<List<String>> rows = new ArrayList<List<String>>();
			String line;
			while ((line = in.readLine()) != null)
				rows.add(splitCsv(line));
			return rows;
		} finally {
			in.close();
		}
	}

	/** The cells of a CSV line; quoted cells may hold commas and doubled quotes. */
	private static List<String> splitCsv(String line)
	{
		List<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (quoted) {
				if (ch == '"') {
					// Inside quotes, a doubled quote is one literal quote: "a""b" gives a"b.
					if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
						cell.append('"');
						i++;
					} else {
						quoted = false;
					}
				} else {
					cell.append(ch);
				}
			} else if (ch == '"') {
				// A quote starts a quoted span anywhere in a cell and is dropped, so x"y,z"w gives
				// xy,zw.
				quoted = true;
			} else if (ch == ',') {
				cells.add(cell.toString());
				cell.setLength(0);
			} else {
				cell.append(ch);
			}
		}
		// The last cell is always added. An empty line gives one empty cell, and "a,b," gives a, b
		// and an empty cell.
		cells.add(cell.toString());
		return cells;
	}

	public InputStream getInputStream(String nodeid, String key) throws Exception
	{
		ToolResultData rd = getData(nodeid, key);
		if (rd == null || !rd.exists())
			return null;
		return _package.getPackageEntry(node(nodeid), rd.getFileName());
	}

	public InputStream getInputStream(String nodeid, String key, String file)
	{
		// The folder's sub-package name is the node id with the key appended, with no separator.
		// For example, "N1" and "SCORE" give "N1SCORE".
		return _package.getPackageEntry(node(nodeid) + key, file);
	}

	public Reader getReader(String nodeid, String key) throws Exception
	{
		return getReader(nodeid, key, -1);
	}

	public Reader getReader(String nodeid, String key, int maxLineSize) throws Exception
	{
		ToolResultData rd = getData(nodeid, key);
		if (rd == null || !rd.exists())
			return null;
		Reader reader = _package.getPackageTextEntry(node(nodeid), rd.getFileName());
		// A negative maximum returns the entry's reader unread.
		if (reader == null || maxLineSize < 0)
			return reader;
		BufferedReader in = new BufferedReader(reader);
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			int n = 0;
			// At most maxLineSize lines are kept, each ended by '\n'. The rest is dropped, and 0
			// gives empty text.
			while (n < maxLineSize && (line = in.readLine()) != null) {
				sb.append(line).append('\n');
				n++;
			}
		} finally {
			// The entry is closed here; the returned reader holds the copied text.
			in.close();
		}
		return new StringReader(sb.toString());
	}

	public Reader getReader(String nodeid, String key, String file)
	{
		return _package.getPackageTextEntry(node(nodeid) + key, file);
	}

	public String[] getFolderContents(String nodeid, String key)
	{
		return _package.getPackageEntries(node(nodeid), key);
	}

	public String[] getFolderContentsWithFileExtensions(String nodeid, String name)
	{
		return getFolderContents(nodeid, name);
	}

	public InputStream getInputStreamWhenFileNameContainsExtension(String nodeid, String key, String filename)
		throws Exception
	{
		return getInputStream(nodeid, key, filename);
	}

	public Reader getReaderWhenFileNameContainsExtension(String nodeid, String key, String filename) throws Exception
	{
		return getReader(nodeid, key, filename);
	}

	/** A folder result gives its key (its sub-package); other results give null. */
	public String getReportFolderPath(String nodeid, String key)
	{
		ToolResultData rd = getData(nodeid, key);
		// Only the exact type "FOLDER" makes a folder.
		if (rd != null && "FOLDER".equals(rd.getType()))
			return key;
		return null;
	}

	public synchronized void releaseResources()
	{
		for (NodeReport r : _reports.values())
			r.release();
		// The maps are cleared after the views end, so the next call reads the metadata again.
		_reports.clear();
		_dataModels.clear();
	}

	public synchronized void releaseResources(String nodeid)
	{
		// The dot in the prefix keeps node "N1" from clearing the models of node "N10".
		_dataModels.keySet().removeIf(k -> k.startsWith(node(nodeid) + "."));
		NodeReport r = _reports.remove(node(nodeid));
		if (r != null)
			r.release();
	}

	/** The declared results, views and actions of a node. */
	private class NodeReport
	{
		final Map<String, ToolResultData> data = new HashMap<String, ToolResultData>();
		final List<ToolResultView> views = new ArrayList<ToolResultView>();
		final List<ToolResultAction> actions = new ArrayList<ToolResultAction>();

		NodeReport(String nodeid, String node)
		{
			Reader reader = _package.getPackageTextEntry(node, REPORT_METADATA);
			if (reader == null)
				return;
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Metadata with a DOCTYPE fails to parse, and the node then has no results, views
				// or actions.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = dbf.newDocumentBuilder().parse(new org.xml.sax.InputSource(reader));
				NodeList sections = doc.getDocumentElement().getChildNodes();
				for (int i = 0; i < sections.getLength(); i++) {
					Node section = sections.item(i);
					if (section.getNodeType() != Node.ELEMENT_NODE)
						continue;
					// Section names ignore case. Sections other than FILES, VIEWERS and ACTIONS
					// are skipped.
					String name = section.getNodeName().toUpperCase(java.util.Locale.ENGLISH);
					NodeList items = section.getChildNodes();
					for (int j = 0; j < items.getLength(); j++) {
						Node item = items.item(j);
						if (item.getNodeType() != Node.ELEMENT_NODE)
							continue;
						if (name.equals("FILES")) {
							ToolResultData rd = new ToolResultData(item);
							// A later file with the same key replaces the earlier one.
							data.put(rd.getKey(), rd);
						} else if (name.equals("VIEWERS")) {
							try {
								views.add(ToolResultView.newInstance(nodeid, item));
							} catch (Exception e) {
								// A view that cannot be made is left out, and the rest still load.
								logger.debug("Result view not made: " + e.getMessage());
							}
						} else if (name.equals("ACTIONS")) {
							String type = ((Element) item).getAttribute("Type");
							ToolResultAction action = ToolResultActionFactory.getInstance(type);
							// Action types the factory does not know are skipped. A missing Arg
							// attribute reads as the empty string.
							if (action != null) {
								action.setup(new String[] { ((Element) item).getAttribute("Arg") });
								actions.add(action);
							}
						}
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				try {
					reader.close();
				} catch (java.io.IOException e) {
					// nothing more to do
				}
			}
		}

		void release()
		{
			// Ends every view the report made.
			for (ToolResultView v : views)
				v.term();
		}
	}
}
