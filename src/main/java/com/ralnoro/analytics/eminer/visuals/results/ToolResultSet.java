package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultActionFactory;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultData;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultViewHelperIF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class stores the results of a tool: the details of its views, actions, files, etc.
 *
 */
public class ToolResultSet
    {

    /**
     * Add a field to keep track of actions
     */
    protected Map actions = new HashMap();
    /**
     * Holds the same actions as the map in load order, so getActions returns them in document
     * order even when a later action with the same Type replaces an earlier one in the map.
     */
    protected ArrayList actionsList = new ArrayList();

    /**
     * Add a field to the ToolResultSet to store the node id
     */
    protected String m_nodeid;

    /**
     * Add a field to the ToolResultSet to store the workspace
     */
    protected MiningWorkspace m_workspace;

    /**
     * ToolResultData objects are stored in these maps and arrays, for easy lookup by
     * key or by list.
     */
    protected Map results = new HashMap();

    /**
     * Keeps every data entry in load order; an entry whose key repeats an earlier one replaces it
     * in the map but both stay in this list.
     */
    protected ArrayList resultsList = new ArrayList();

    /**
     * Store all the views, by node name and in load order.
     */
    protected Map views = new HashMap();
    /**
     * Keyed by the XML element name of each view, so two views with the same element name leave
     * only the last in the map while both stay in this list.
     */
    protected ArrayList viewsList = new ArrayList();

    private ToolResultViewHelperIF emToolResultViewHelper;

    /**
     * Prepare a ToolResultSet for this model and node (tool).
     *
     * @param ws              <code>MiningWorkspace</code>
     * @param node            Nodeid, String
     * @throws Exception
     */
    public ToolResultSet(MiningWorkspace ws, String node) throws Exception
        {

        // save as member variables
        m_workspace = ws;
        // The node id must be set before loadViews runs, because every view is created with it.
        m_nodeid = node;

        // fetchResults will get the right XML for the ToolResultSet - see
        // subclassing for details

        String xml = fetchResults(ws, node);

        // Load the results XML into a DOM tree
        Document doc = XML.parse(xml);

        // Walk the nodes and grab the right ones
        Element root = doc.getDocumentElement();
        // Only the direct children of the root are examined; FILES, VIEWERS and ACTIONS nested
        // deeper are not found.
        NodeList children = root.getChildNodes();
        Node files = null;
        Node views = null;
        Node actions = null;

        for (int i = 0; i < children.getLength(); i++)
            {
            Node child = children.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                // The match ignores case, so "Files" and "files" both count; if a name appears
                // twice, the last one wins.
                String nodeName = child.getNodeName().toUpperCase();

                if (nodeName.equals("FILES"))
                    files = child;
                else if (nodeName.equals("VIEWERS"))
                    views = child;
                else if (nodeName.equals("ACTIONS"))
                    actions = child;
                }
            }

        emToolResultViewHelper = new EMToolResultViewHelper();
        // The helper is installed statically on ToolResultView before loadViews, so view creation
        // below already uses it; it also replaces any helper set earlier.
        ToolResultView.setHelper(emToolResultViewHelper);

        // Load the files, views and actions
        loadResults(files);
        // A missing section leaves its node null and that loader returns at once, giving an empty
        // collection rather than an error.
        loadViews(views);
        loadActions(actions);
        }

    /**
     * Obtain the results data for a tool
     */
    protected String fetchResults(final MiningWorkspace ws, final String nodeid) throws Exception
        {
        // Subclasses may override this to supply the results XML from elsewhere; it is called from
        // the constructor, before subclass fields are initialized.
        return ws.getReportMetadata(nodeid);
        }

    /**
     * Retrieve an action from this tool result set action collection
     *
     * @param name
     *
     */
    public ToolResultAction getAction(String name)
        {
        if (actions.containsKey(name))
            return (ToolResultAction) actions.get(name);
        else
            return null;
        }

    /**
     * Retrieve all actions of this tool result set action collection
     *
     */
    public ToolResultAction[] getActions()
        {
        ToolResultAction[] actionArray = (ToolResultAction[]) actionsList.toArray(new ToolResultAction[0]);
        return actionArray;
        }

    public ToolResultData[] getData()
        {
        return (ToolResultData[]) resultsList.toArray(new ToolResultData[0]);
        }

    /**
     * Fetch a data file by key; null if the key is not in the data set.
     *
     * @param key
     *
     */
    public ToolResultData getData(String key)
        {
        if (results.containsKey(key))
            return (ToolResultData) results.get(key);
        else
            return null;
        }

    /**
     * @param key
     *
     */
    public ToolResultView getView(String key)
        {
        if (views.containsKey(key))
            return (ToolResultView) views.get(key);
        else
            return null;
        }

    public ToolResultView[] getViews()
        {
        return (ToolResultView[]) viewsList.toArray(new ToolResultView[0]);
        }

    public boolean hasViews()
        {
        // The list is created at declaration, so this check only matters if a subclass sets it to
        // null.
        if (viewsList == null)
            {
            return false;
            }

        if (viewsList.isEmpty())
            {
            return false;
            }

        return true;
        }

    /**
     * @param actions
     */
    private void loadActions(Node actions)
        {
        if (actions == null)
            return;

        NodeList actionList = actions.getChildNodes();

        for (int i = 0; i < actionList.getLength(); i++)
            {
            Node actionNode = actionList.item(i);

            if (actionNode.getNodeType() == Node.ELEMENT_NODE)
                {
                NamedNodeMap attrs = actionNode.getAttributes();

                String type = XML.getAttribute(attrs, "Type");
                // The Type attribute both selects the action class and becomes its lookup key in
                // getAction.
                ToolResultAction action = ToolResultActionFactory.getInstance(type);

                String arg = XML.getAttribute(attrs, "Arg");

                // setup takes the single argument as an array
                String[] args = new String[1];
                args[0] = arg;

                // Types the factory does not recognize yield null and are skipped without error.
                if (action != null)
                    {
                    action.setup(args);
                    this.actions.put(type, action);
                    this.actionsList.add(action);
                    }
                }
            }
        }

    /**
     * Populate the files, lookup map and data map
     *
     * @param xml Xml node to parse
     */
    private void loadResults(Node xml)
        {
        if (xml == null)
            return;

        NodeList fileNodes = xml.getChildNodes();

        for (int i = 0; i < fileNodes.getLength(); i++)
            {
            Node fileNode = fileNodes.item(i);

            if (fileNode.getNodeType() == Node.ELEMENT_NODE)
                {
                // Each element child of FILES becomes one data entry, filed under the key it
                // reports.
                ToolResultData nr = new ToolResultData(fileNode);
                results.put(nr.getKey(), nr);
                resultsList.add(nr);
                }
            }
        }

    /**
     * Load the views found in the param into this ToolResultSet
     *
     * @param viewsNode Views node. Contains child nodes w/ views
     */
    private void loadViews(Node viewsNode)
        {
        if (viewsNode == null)
            return;

        // Cycle through the nodes, creating a view for each; views that fail to load are skipped.
        NodeList viewNodes = viewsNode.getChildNodes();

        for (int i = 0; i < viewNodes.getLength(); i++)
            {
            Node viewNode = viewNodes.item(i);

            if (viewNode.getNodeType() == Node.ELEMENT_NODE)
                {
                ToolResultView v = null;

                try
                    {
                    // Any exception while building a view is swallowed, so one bad view does not
                    // stop the rest from loading.
                    v = ToolResultView.newInstance(m_nodeid, viewNode);
                    }
                catch (Exception e)
                    {
                    }

                if (v != null)
                    {
                    views.put(viewNode.getNodeName(), v);
                    viewsList.add(v);
                    }
                }
            }
        }
    }
