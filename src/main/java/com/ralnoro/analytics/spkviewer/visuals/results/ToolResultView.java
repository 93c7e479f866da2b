package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A view of the results of a node, as the results metadata declares it under VIEWERS. The
 * element name is the view type (which the helper's view types map to a view class); its
 * attributes give the title (Title or Description), the results it shows (Keys, or Key, separated
 * by blanks or commas), whether the viewer opens it at once (AutoDisplay, Y by default) and the
 * file of its custom graph (GraphFile).
 * <p>
 * The viewer hands the view its content provider, then calls init, which builds the view, and
 * term when the view closes.
 */
public class ToolResultView extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all views. When none has been set, getHelper makes the SPK helper on first use and
	 * keeps it.
	 */
	private static ToolResultViewHelperIF s_helper;

	protected ResultsContentProvider m_contentProvider;
	protected String m_nodeid;
	protected Node m_definition;
	protected String m_title = "";
	/**
	 * Never null: setup leaves it empty when the definition names no keys.
	 */
	protected String[] m_keys = new String[0];
	/**
	 * Stays true unless AutoDisplay is N, NO or 0.
	 */
	protected boolean m_autoDisplay = true;
	protected String m_customGraphFileName;
	protected boolean m_persistGraph = true;

	public ToolResultView()
	{
		super(new BorderLayout());
	}

	/** Sets the helper of all views. */
	public static void setHelper(ToolResultViewHelperIF helper)
	{
		s_helper = helper;
	}

	public static ToolResultViewHelperIF getHelper()
	{
		// Made on first use only when no helper was set before.
		if (s_helper == null)
			s_helper = new SPKToolResultViewHelper();
		return s_helper;
	}

	/**
	 * Makes the view that the element declares for the node: the view class is found from the
	 * element name among the helper's view types (ignoring case), or from a Class attribute.
	 */
	public static ToolResultView newInstance(String nodeid, Node viewNode) throws Exception
	{
		String type = viewNode.getNodeName();
		ToolResultViewFactory factory = null;
		Map<String, ToolResultViewFactory> types = getHelper().getViewTypes();
		if (types != null) {
			// An exact name match wins. Otherwise the first type equal to it ignoring case, in the
			// map's iteration order, is used.
			factory = types.get(type);
			if (factory == null) {
				for (Map.Entry<String, ToolResultViewFactory> e : types.entrySet()) {
					if (e.getKey().equalsIgnoreCase(type)) {
						factory = e.getValue();
						break;
					}
				}
			}
		}
		// A type with no factory must give a Class attribute naming the view class, or
		// VIEW_CLASS_NOT_FOUND is thrown.
		if (factory == null) {
			String className = attribute(viewNode, "Class");
			if (className == null)
				throw new ResultViewException(ResultViewException.VIEW_CLASS_NOT_FOUND, type);
			factory = new ToolResultViewFactory(type, className);
		}
		ToolResultView view = factory.createView();
		// The definition is read here, before the viewer sets the content provider and calls init.
		view.setup(nodeid, viewNode);
		return view;
	}

	/** Reads the view's definition. */
	protected void setup(String nodeid, Node definition)
	{
		m_nodeid = nodeid;
		m_definition = definition;
		String title = attribute(definition, "Title");
		if (title == null)
			title = attribute(definition, "Description");
		// Title wins over Description; with neither, the element name is the title.
		m_title = (title == null) ? definition.getNodeName() : title;
		setName(m_title);
		String keys = attribute(definition, "Keys");
		if (keys == null)
			keys = attribute(definition, "Key");
		List<String> list = new ArrayList<String>();
		if (keys != null) {
			// Blanks, commas and semicolons all separate keys, and empty tokens are dropped: "a,
			// b;;c" gives a, b and c.
			StringTokenizer st = new StringTokenizer(keys, " ,;");
			while (st.hasMoreTokens())
				list.add(st.nextToken());
		}
		m_keys = list.toArray(new String[list.size()]);
		String auto = attribute(definition, "AutoDisplay");
		// Only N or NO (any case) and 0 turn it off. Any other value, e.g. "false", leaves it on.
		m_autoDisplay = (auto == null) || !(auto.equalsIgnoreCase("N") || auto.equalsIgnoreCase("NO") || auto.equals("0"));
		m_customGraphFileName = attribute(definition, "GraphFile");
	}

	/** The value of the attribute (name matched ignoring case), or null. */
	protected static String attribute(Node node, String name)
	{
		if (node == null)
			return null;
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null)
			return null;
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			// The first attribute whose name matches ignoring case wins.
			if (a.getNodeName().equalsIgnoreCase(name))
				return a.getNodeValue();
		}
		return null;
	}

	/** Builds the view from its results. */
	public void init() throws ResultViewException, Exception
	{
		// A view must have its content provider before init.
		if (m_contentProvider == null)
			throw new ResultViewException(ResultViewException.INVALID_VIEW_DEFINITION, m_title);
	}

	/** Releases what the view holds. */
	public void term()
	{
		// Only the child components go; the definition, keys and graph settings stay.
		removeAll();
	}

	public String getNodeid()
	{
		return m_nodeid;
	}

	public String getTitle()
	{
		return m_title;
	}

	/** The keys of the results the view shows. */
	public String[] getRequiredResultKeys()
	{
		// A copy, so callers cannot change the view's keys.
		return m_keys.clone();
	}

	/** Whether the viewer opens the view at once. */
	public boolean isAutoDisplay()
	{
		return m_autoDisplay;
	}

	public Node getDefinition()
	{
		return m_definition;
	}

	public void setContentProvider(ResultsContentProvider provider)
	{
		m_contentProvider = provider;
	}

	public ResultsContentProvider getContentProvider()
	{
		return m_contentProvider;
	}

	/** The file the view's custom graph is kept in, or null. */
	public String getCustomGraphFileName()
	{
		return m_customGraphFileName;
	}

	/** Whether the view's graph can be edited with the graph wizard; no by default. */
	public boolean supportsGraphWizard()
	{
		// The default for views that do not override it.
		return false;
	}

	/** Sets whether the view keeps its graph when it closes. */
	public void setPersistGraph(boolean persist)
	{
		m_persistGraph = persist;
	}

	public boolean isPersistGraph()
	{
		return m_persistGraph;
	}

	/** Whether the view can print; no by default. */
	public boolean canPrint()
	{
		return false;
	}

	public String toString()
	{
		return m_title;
	}
}
