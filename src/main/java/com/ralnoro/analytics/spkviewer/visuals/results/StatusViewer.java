/*
 * Reads the whole first required result as text and turns it into name and value rows, then shows
 * them in a read-only two-column table. Text that starts with "<" after trimming is parsed as XML
 * and its attributes become rows. Any other text is split into NAME=VALUE lines. Names are swapped
 * for their text from getResourceBundle when it has them.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The result view of the run status of a node: a table of the status properties (name and
 * value). The result is XML (the attributes of its elements) or text of NAME=VALUE lines. A name
 * that the resource bundle knows is shown by its text.
 */
public class StatusViewer extends ToolResultView
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set only at the end of init.
	 */
	protected JTable m_table;

	public StatusViewer()
	{
	}

	/** The texts of the property names; none by default. */
	protected ResourceBundle getResourceBundle()
	{
		// With a null bundle, every name is shown as it stands.
		return null;
	}

	public void init() throws ResultViewException, Exception
	{
		super.init();
		String[] keys = getRequiredResultKeys();
		if (keys.length == 0)
			throw new ResultViewException(ResultViewException.INVALID_VIEW_DEFINITION, getTitle());
		Reader reader = m_contentProvider.getReader(getNodeid(), keys[0]);
		if (reader == null)
			throw new ResultViewException(ResultViewException.RESULT_NOT_FOUND, keys[0]);
		StringBuilder text = new StringBuilder();
		BufferedReader in = new BufferedReader(reader);
		try {
			String line;
			while ((line = in.readLine()) != null)
				text.append(line).append('\n');
		} finally {
			in.close();
		}
		List<String[]> rows = new ArrayList<String[]>();
		// Trimming lets leading blank lines or spaces before "<" still pick the XML branch.
		String content = text.toString().trim();
		if (content.startsWith("<")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// A document that declares a DOCTYPE fails to parse, so init throws.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(content)));
			addAttributes(doc.getDocumentElement(), rows);
		} else {
			String[] lines = content.split("\n");
			for (int i = 0; i < lines.length; i++) {
				// The split is at the first '=', so "A=B=C" gives the name "A" and the value
				// "B=C".
				int eq = lines[i].indexOf('=');
				// A line like "=x" has eq 0 and is kept whole as a name with an empty value, as is
				// any line without '='.
				if (eq > 0)
					rows.add(new String[] { lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim() });
				else if (lines[i].trim().length() > 0)
					rows.add(new String[] { lines[i].trim(), "" });
			}
		}
		ResourceBundle rb = getResourceBundle();
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (String[] row : rows) {
			String label = row[0];
			// Only names the bundle contains are replaced; values are never translated.
			if (rb != null && rb.containsKey(label))
				label = rb.getString(label);
			model.addRow(new Object[] { label, row[1] });
		}
		m_table = new JTable(model);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	/**
	 * Walks depth first, adding an element's attributes before its children's. Text content is
	 * ignored, and duplicate names stay as separate rows.
	 */
	private static void addAttributes(Element e, List<String[]> rows)
	{
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			rows.add(new String[] { attrs.item(i).getNodeName(), attrs.item(i).getNodeValue() });
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE)
				addAttributes((Element) n, rows);
		}
	}
}
