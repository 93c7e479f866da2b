// Stand-in for the platform's chart style: a named color/font scheme read from an XML style file.
package com.ralnoro.graphics.styles;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Style {

	private final String schemeName;
	private final Map<String, String> settings;

	private Style(String schemeName, Map<String, String> settings) {
		this.schemeName = schemeName;
		this.settings = settings;
	}

	/**
	 * Reads a style file: the root element's "name" (or "scheme") attribute names the scheme, and the attributes of
	 * its elements become the settings ("element.attribute"). A missing or unreadable file gives null.
	 */
	public static Style getStyle(InputStream in) {
		if (in == null)
			return null;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			String name = root.getAttribute("name");
			if (name.length() == 0)
				name = root.getAttribute("scheme");
			Map<String, String> settings = new LinkedHashMap<String, String>();
			collect(root, root.getNodeName(), settings);
			return new Style(name.length() == 0 ? null : name, settings);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (java.io.IOException e) {
				// closing a read stream
			}
		}
	}

	private static void collect(Element e, String path, Map<String, String> settings) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			settings.put(path + "." + attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE)
				collect((Element) n, path + "." + n.getNodeName(), settings);
		}
	}

	public String getSchemeName() {
		return schemeName;
	}


}
