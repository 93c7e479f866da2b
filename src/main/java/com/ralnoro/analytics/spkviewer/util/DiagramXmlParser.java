package com.ralnoro.analytics.spkviewer.util;

import org.w3c.dom.Document;

/**
 * Reads a process flow diagram from its XML document (the diagram's nodes and the connections
 * between them).
 */
public class DiagramXmlParser
{
	/** The XML document of the diagram. */
	protected final Document m_document;

	/**
	 * The document itself is kept, for subclasses to read through m_document.
	 */
	public DiagramXmlParser(Document doc)
	{
		m_document = doc;
	}
}
