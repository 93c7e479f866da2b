package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The import ports of the node selected in the active diagram, with the tables they bring in,
 * as the node's Imports command shows them (the ports dialog outside a property sheet).
 */
public class ImportsDialog extends PortsDialog
{
	private static final long serialVersionUID = 1L;

	/** Ports dialogs show the imports when their property's name starts with "Import". */
	private static final String IMPORTS_PROPERTY_XML = "<Property name=\"ImportedData\" type=\"String\"/>";

	private PropertyDescriptor m_descriptor;

	public ImportsDialog()
	{
		super();
		// The workspace and nodes are taken from the actions when the dialog is created, so it
		// keeps showing that node.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("WORKSPACE", WorkspaceAction.getWorkspace());
		map.put("NODE", NodeAction.node);
		map.put("TOOLNODE", NodeAction.toolNode);
		setUserObject(map);
	}

	protected PropertyDescriptor getPropertyDescriptor()
	{
		// Built once, on first use.
		if (m_descriptor == null)
		{
			try
			{
				Document doc = com.ralnoro.analytics.eminer.util.XML.parse(IMPORTS_PROPERTY_XML);
				m_descriptor = new PropertyDescriptor(doc.getDocumentElement());
			}
			catch (Exception e)
			{
				// The XML is a constant, so a parse failure is a programming error. It is thrown
				// unchecked, and only the message is kept.
				throw new IllegalStateException(e.getMessage());
			}
		}
		return m_descriptor;
	}
}
