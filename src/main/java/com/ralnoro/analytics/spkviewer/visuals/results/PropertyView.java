package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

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
 * The result view of the property settings of a node. Its first required result is an XML
 * document of the properties; by default they (the attributes of its elements, and the text of
 * elements with no attributes) are shown in a table of names and values.
 */
public class PropertyView extends ToolResultView
{
	private static final long serialVersionUID = 1L;

	private Document m_document;

	public PropertyView()
	{
	}

	public void init() throws ResultViewException, Exception
	{
		super.init();
		String[] keys = getRequiredResultKeys();
		if (keys.length == 0)
			throw new ResultViewException(ResultViewException.INVALID_VIEW_DEFINITION, getTitle());
		InputStream in = m_contentProvider.getInputStream(getNodeid(), keys[0]);
		if (in == null)
			throw new ResultViewException(ResultViewException.RESULT_NOT_FOUND, keys[0]);
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			m_document = dbf.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		postInit();
	}

	/** The properties document. */
	protected Document getDocument()
	{
		return m_document;
	}

	/** Shows the properties of the document; subclasses may show them otherwise. */
	protected void postInit() throws Exception
	{
		Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		collect(m_document.getDocumentElement(), properties);
		addModel(properties);
	}

	private static void collect(Element e, Map<String, String> properties)
	{
		NamedNodeMap attrs = e.getAttributes();
		if (attrs.getLength() == 0 && e.getChildNodes().getLength() == 1
			&& e.getFirstChild().getNodeType() == Node.TEXT_NODE)
			properties.put(e.getNodeName(), e.getTextContent().trim());
		for (int i = 0; i < attrs.getLength(); i++)
			properties.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
				collect((Element) children.item(i), properties);
		}
	}

	/** Shows the properties in a table of names and values. */
	protected void addModel(Map properties)
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		Map sorted = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		for (Object o : properties.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			sorted.put(String.valueOf(e.getKey()), e.getValue());
		}
		for (Object o : sorted.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			model.addRow(new Object[] { e.getKey(), e.getValue() });
		}
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	public boolean canPrint()
	{
		return true;
	}

	/** Prints the view on one page, scaled down to fit it. */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		if (pageIndex > 0)
			return Printable.NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double sx = pf.getImageableWidth() / Math.max(1, getWidth());
		double sy = pf.getImageableHeight() / Math.max(1, getHeight());
		double scale = Math.min(1.0, Math.min(sx, sy));
		g2.scale(scale, scale);
		printAll(g2);
		return Printable.PAGE_EXISTS;
	}

	public void term()
	{
		m_document = null;
		super.term();
	}
}
