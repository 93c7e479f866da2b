/*
 * Holds the tool node and workspace that a properties dialog works on, and looks up the node's
 * component info once when constructed. Protected getters hand these to subclasses;
 * getComponentName and getNodeLabel read the component info's name and the node's own name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Base class for dialog Component dialogs.
 */
public class NodePropertiesDialog extends EMDialog {

	ToolNode m_toolNode;
	MiningWorkspace m_workspace;
	PropertySheet m_propertySheet;
	PropertySheetModel m_propertySheetModel;
	ComponentInfo m_cinfo;

	public NodePropertiesDialog(ToolNode toolNode, MiningWorkspace workspace) {
		m_toolNode = toolNode;
		m_workspace = workspace;
		m_cinfo = toolNode.getToolInfo();
	}

	protected ComponentInfo getComponentInfo() {
		return m_cinfo;
	}

	protected String getComponentName() {
		return m_cinfo.getName();
	}

	protected String getNodeLabel() {
		return m_toolNode.getName();
	}

	protected MiningWorkspace getWorkspace() {
		return m_workspace;
	}

}
