package com.ralnoro.analytics.spkviewer.visuals.results;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The helper of the result views when the viewer runs on its own: it reads the view types from
 * the viewer's ToolResultViews.xml, loads text up to 10000 lines and does not save tables.
 * <p>
 * The view types file is <code>&lt;Viewers&gt;&lt;Viewer Type="..." Class="..."/&gt;...&lt;/Viewers&gt;</code>.
 */
public class SPKToolResultViewHelper implements ToolResultViewHelperIF
{
	/** The most lines a text view loads. */
	public static final int MAX_LINES = 10000;

	private static Map<String, ToolResultViewFactory> s_types;

	public SPKToolResultViewHelper()
	{
	}

	/** Reads the view types file: each Viewer element maps its Type to its Class. */
	public static Map<String, ToolResultViewFactory> createViewersMap(InputStream stream) throws Exception
	{
		Map<String, ToolResultViewFactory> map = new LinkedHashMap<String, ToolResultViewFactory>();
		if (stream == null)
			return map;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setExpandEntityReferences(false);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = dbf.newDocumentBuilder().parse(stream);
		NodeList viewers = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < viewers.getLength(); i++) {
			Node n = viewers.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element e = (Element) n;
			String type = e.getAttribute("Type");
			String className = e.getAttribute("Class");
			if (type.length() > 0 && className.length() > 0)
				map.put(type, new ToolResultViewFactory(type, className));
		}
		return map;
	}

	/**
	 * Appends the note that the text of the file was cut short, because of its length or, with
	 * hasMemoryError, because memory ran out.
	 */
	public static void appendTruncatedText(StringBuffer txt, String filename, boolean hasMemoryError, String viewDesc)
	{
		txt.append('\n');
		txt.append("NOTE: ");
		if (hasMemoryError)
			txt.append("There is not enough memory to show all of ");
		else
			txt.append("Only the first lines are shown of ");
		txt.append(filename == null ? (viewDesc == null ? "the result" : viewDesc) : filename);
		txt.append(".\n");
	}

	public synchronized Map<String, ToolResultViewFactory> getViewTypes()
	{
		if (s_types == null) {
			InputStream in = SPKToolResultViewHelper.class.getResourceAsStream("ToolResultViews.xml");
			try {
				s_types = createViewersMap(in);
			} catch (Exception e) {
				s_types = new LinkedHashMap<String, ToolResultViewFactory>();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// nothing more to do
					}
				}
			}
		}
		return s_types;
	}

	public void loadText(Reader reader, String filename, StringBuffer txt) throws IOException
	{
		BufferedReader in = new BufferedReader(reader, 8192);
		try {
			String line;
			int lines = 0;
			while ((line = in.readLine()) != null) {
				if (lines >= MAX_LINES) {
					appendTruncatedText(txt, filename, false, null);
					break;
				}
				txt.append(line).append('\n');
				lines++;
			}
		} finally {
			in.close();
		}
	}

	public JFrame getDisplayParent()
	{
		return null;
	}

	public boolean canSave()
	{
		return false;
	}

	public void saveSgTable(String dataFilename)
	{
	}

	public int getMaxLineSize()
	{
		return MAX_LINES;
	}

	public void appendTruncatedTextMessage(StringBuffer txt, String filename, boolean hasMemoryError, String viewDesc)
	{
		appendTruncatedText(txt, filename, hasMemoryError, viewDesc);
	}
}
