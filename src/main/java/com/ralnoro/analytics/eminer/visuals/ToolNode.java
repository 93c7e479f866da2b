/*
 * Diagram node that stands for one mining component. It holds the node id used to look up
 * server-side properties in the diagram's workspace, and the ComponentInfo that supplies icon,
 * tooltip, descriptors and views. It is built either from a bare label or from a MiningNode, whose
 * id and label then fill the node. setState, setMessage and setHostname rewrite the inherited
 * status, title text and content text, and property sheet rules are made on demand and cached.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.ViewProvider;
import com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;

import java.awt.Point;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This is the basic building block of a process diagram. ToolNodes are used primarily as a location to track a MiningNode server side and it's info.
 * 
 */
public class ToolNode extends PFDCompositeNode implements PropertiesBean, ViewProvider, PropertySheetRuleProvider {

	private static final Logger logger = Logger.getLogger(ToolNode.class);
	private static final boolean _debug = logger.isDebugEnabled();

	/**
	 * Two-row centered table: {0} is the node description and {1} the message, on a green row.
	 */
	private static final String HTML_RUNNING_TEMPLATE = "<html><body><table><tr align=\"center\"><td>{0}</td></tr><tr align=\"center\" bgcolor=\"green\"><td>{1}</td></tr></table></body></html>";

	public static final int UPDATING = 1;
	public static final int RUNNING = 2;
	public static final int ERROR = 3;
	public static final int CANCELLED = 4;
	public static final int REPORTING = 5;
	public static final int COMPLETED = 6;
	public static final int NORMAL = 7;

	private Diagram _diagram;
	private String m_nodeid;
	private ComponentInfo toolInfo;
	private MiningNode _node; // null when created without a MiningNode
	private PropertySheetListener _psListener;
	private String _hostname;

	/**
	 * Builds a node without a MiningNode; the label serves both as the title and as the node id
	 * sent to the workspace. A null tinfo gets the Unknown icon and an error tooltip.
	 */
	public ToolNode(Diagram diagram, Point p, ComponentInfo tinfo, String nodeLabel) {
		setNodeIcon((tinfo != null) ? tinfo.getMiddleIcon() : new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Unknown.gif", 32)));
		setTitleText(nodeLabel);
		setLocation(p);
		_diagram = diagram;
		_hostname = null;
		toolInfo = tinfo;
		if (toolInfo != null) {
			setToolTipText(toolInfo.getDisplayName());
		} else {
			setToolTipText(RB.getString("tooltips.tools.errornode.txt"));
		}
		m_nodeid = nodeLabel;

		setResizable(false);
	}

	/**
	 * Takes its id, name and title from the MiningNode; getProperties queries by the id, not the
	 * label.
	 */
	public ToolNode(Diagram diagram, MiningNode node, Point p) {
		setNodeIcon((node.getComponent() != null) ? node.getComponent().getMiddleIcon() : new ImageIcon(
				com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Unknown.gif", 32)));
		setLocation(p);
		_diagram = diagram;
		_node = node;
		_hostname = null;
		toolInfo = _node.getComponent();
		if (toolInfo != null) {
			setToolTipText(toolInfo.getDisplayName());
		} else {
			setToolTipText(RB.getString("tooltips.tools.errornode.txt"));
		}

		m_nodeid = _node.getID();
		setName(m_nodeid);
		setDescription(_node.getLabel());
		setResizable(false);
	}

	public Diagram getDiagram() {
		return _diagram;
	}

	public String getNodeLabel() {
		return m_nodeid;
	}

	/**
	 * Returns a map of the node properties.
	 */
	public Map getProperties() {

		try {
			if (_debug)
				logger.debug("calling getNodeProperties with nodeid=" + m_nodeid);

			// Server properties are fetched fresh on each call, then NODEID and an Extension entry
			// holding the yes or no prompt string are added to the returned map. Any failure is
			// passed to ExceptionHandler and null is returned, so callers must allow for it.
			Map map = getWorkspace().getNodeProperties(m_nodeid);

			// add in the special properties
			map.put("NODEID", m_nodeid);
			String extension = toolInfo.isExtension() ? RB.getString("buttons.prompt.yes.txt") : RB.getString("buttons.prompt.no.txt");
			map.put("Extension", extension);
			return map;
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return null;
		} finally {
			logger.debug("returning from getProperties()");
		}
	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		if (toolInfo != null) {
			return toolInfo.getPropertyDescriptors();
		}
		return new PropertyDescriptor[0];
	}

	public ComponentInfo getToolInfo() {
		return toolInfo;
	}

	public PropertyInfo[] getView(String name) {
		if (toolInfo != null) {
			return toolInfo.getView(name);
		}
		return new PropertyInfo[0];
	}

	public MiningWorkspace getWorkspace() {
		return _diagram.getWorkspace();
	}

	// get the title text
	public String getDescription() {

		String text = getTitleText();
		return text;
	}

	// set the title text
	public void setDescription(String txt) {

		setTitleText(txt);
		// Only a tool named DataSource, compared trimmed and case-insensitively, shows the label
		// in its tooltip, e.g. the display name followed by " (Sales)".
		if (toolInfo != null && toolInfo.getName() != null && toolInfo.getName().trim().equalsIgnoreCase("DataSource")) {
			setToolTipText(toolInfo.getDisplayName() + " (" + txt + ")");
		}

	}
	
	// set the message in the bottom section
	public void setMessage(String txt) {

		String s = getDescription(); // get top part
		// Collapsing bottom section
		if (txt == null || txt.trim().length() < 1) {
			setTitleText(s);
			return;
		}

		// put top and bottom together
		s = MessageFormat.format(HTML_RUNNING_TEMPLATE, s, txt);
		setTitleText(s);
	}
	
	
	public void setHostname(String hostname) {
		
		// Dotted names are cut to their first label, e.g. "host1.lab.local" becomes "host1", but
		// four dot-separated groups of one to three digits are kept whole. The content text shows
		// the name in brackets and is rewritten only when the stored name changes; a null argument
		// clears both.
		if (hostname == null) {
			if (_hostname != null) {
				_hostname = null;
				setContentText("");
			}
		} else {
			String[] parts = hostname.split("\\.");
			if (parts.length > 1 && !hostname.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
				hostname = parts[0];
		}
		
		if (_hostname == null) {
			if (hostname == null)
				return;
			_hostname = hostname;
			setContentText("[" + _hostname + "]");
			return;
		}
		
		if (hostname == null) {
			_hostname = null;
			setContentText("");
			return;
		}
		
		if (_hostname.equals(hostname))
			return;

		_hostname = hostname;
		setContentText("[" + _hostname + "]");
	}
	
	
	
	public void setState(int state) {
		// Several states share a status code: UPDATING, RUNNING and REPORTING all map to 3, and
		// CANCELLED and NORMAL both map to 0. Any other value leaves the status unchanged.
		switch (state) {
		case UPDATING:
			setStatus(3);
			break;
		case RUNNING:
			setStatus(3);
			break;
		case ERROR:
			setStatus(2);
			break;
		case CANCELLED:
			setStatus(0);
			break;
		case REPORTING:
			setStatus(3);
			break;
		case COMPLETED:
			setStatus(5);
			break;
		case NORMAL:
			setStatus(0);
			break;
		}
	}

	/**
	 * RUN and UPDATE, COMPLETE, and FAIL are matched case-insensitively to the same codes as
	 * RUNNING, COMPLETED and ERROR; null or any other string changes nothing.
	 */
	public void setState(String state) {

		// set the state
		if ("RUN".equalsIgnoreCase(state) || "UPDATE".equalsIgnoreCase(state)) { // run
			setStatus(3);
		} else if ("COMPLETE".equalsIgnoreCase(state)) {
			setStatus(5);
		} else if ("FAIL".equalsIgnoreCase(state)) {
			setStatus(2);
		}
	}

	/**
	 * Returns null, not an empty array, when there is no ComponentInfo.
	 */
	public DefaultPropertyView[] getViews() {
		if (toolInfo != null) {
			return toolInfo.getViews();
		}
		return null;
	}

	/**
	 * A frozen tool keeps the listener built on an earlier call, which is null if none was built.
	 * Otherwise a new listener is made from the tool's property controller and cached for the
	 * no-argument overload.
	 */
	public PropertySheetListener getPropertySheetRule(PropertySheetModel psModel) {
		PropertySheetListenerFactory _psFactory = psModel.getPropertySheetListenerFactory();
		if (!toolInfo.isFreeze())
			_psListener = _psFactory.make(toolInfo.getPropertyController());
		return _psListener;
	}

	@Override
	public PropertySheetListener getPropertySheetRule() {
		return _psListener;
	}

}
