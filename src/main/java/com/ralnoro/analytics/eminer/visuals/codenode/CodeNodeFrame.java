/*
 * Provides a Swing window for editing one tool node's training, score and report code and its node
 * properties, and for running or stopping that node. Construction asks the workspace for the
 * node's code info, reads the source file names and macro groups from the returned XML, and builds
 * the variable, macro and node-property table models. It then builds four perspectives in a card
 * panel, shows the training one and disables the main window until exit. Menu and toolbar items
 * are bound to action proxies, and every perspective change rebinds their delegates from the
 * active perspective's action binder. A save or run goes through saveAllAction, and save()
 * registers this frame as a workspace listener so run events 10 to 13 drive the status dialog, the
 * status bar and the post-run refresh.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.CodeNodeCodeEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.LayoutHelper;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PreRunActionListener;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinderSupport;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionProxy;
import com.ralnoro.analytics.eminer.visuals.common.core.DefaultActionHolder;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Listens for workspace events only while a run is in progress: save() adds the listener and the
 * run-finish events remove it again.
 */
public class CodeNodeFrame extends JFrame implements MiningWorkspaceListener
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(CodeNodeFrame.class);

	/**
	 * Perspective names are used both as CardLayout card keys in perspectivePanel and as the ids
	 * matched by findPerspectiveByName and getPerspectiveMenuItem; VARIABLESPERSPECTIVE has no
	 * card in this frame.
	 */
	public static final String TRAININGPERSPECTIVE = "TRAINING";
	public static final String SCOREPERSPECTIVE = "SCORE";
	public static final String REPORTPERSPECTIVE = "REPORT";
	public static final String PROPERTIESPERSPECTIVE = "PROPERTIES";
	public static final String VARIABLESPERSPECTIVE = "VARIABLES";
	
	/**
	 * Attribute names for the status command that saveAllAction sends to the workspace; each code
	 * editor perspective also receives its own key at construction.
	 */
	public static final String TRAININGKEY = "NeedTrain";
	public static final String GENCODEKEY = "NeedGenCode";
	public static final String SCOREKEY = "NeedScore";
	public static final String REPORTKEY = "NeedReport";

	/**
	 * Installed in initComponents over the menu bar and content pane; updateStatusBar(true) hides
	 * it and marks it to redispatch events.
	 */
	protected CodeNodeFixedGlassPane glass;

	protected JMenuBar menuBar;
	protected JToolBar mainToolBar;
	protected CodeNodePerspectiveToolBar perspectivesToolBar;

	protected JPanel contentPanel;
	protected JPanel perspectivePanel;
	protected JPanel statusBarPanel;
	protected JTextField statusBarTextField;

	protected JMenu viewMenu;

	protected JButton runNodeButton;
	protected JMenuItem runMenuItem;
	protected JMenuItem stopCodeMenuItem;
	protected JMenuItem runNodeMenuItem;
	protected JMenuItem stopNodeMenuItem;
	protected JButton stopNodeButton;
	protected JButton runButton;
	protected JButton stopCodeButton;

	/**
	 * Each edit, run, save and print command is a holder/proxy pair created in initMainMenuBar.
	 * Menu items and toolbar buttons are bound to the proxy, and changePerspective points the
	 * proxy at the holder's action only when the active perspective's binder provides one.
	 */
	private transient ActionHolder cutActionHolder;
	private transient ActionProxy cutActionProxy;
	private transient ActionHolder copyActionHolder;
	private transient ActionProxy copyActionProxy;
	private transient ActionHolder pasteActionHolder;
	private transient ActionProxy pasteActionProxy;

	private transient ActionHolder selectAllActionHolder;
	private transient ActionProxy selectAllActionProxy;
	private transient ActionHolder clearAllActionHolder;
	private transient ActionProxy clearAllActionProxy;

	private transient ActionHolder findReplaceActionHolder;
	private transient ActionProxy findReplaceActionProxy;

	private transient ActionHolder runActionHolder;
	private transient ActionProxy runActionProxy;

	/**
	 * Also used by saveAllAction, which asks the properties perspective's binder directly for a
	 * save action whichever perspective is active.
	 */
	protected transient ActionHolder saveActionHolder;
	private transient ActionProxy saveActionProxy;
	private transient ActionHolder saveAsActionHolder;
	private transient ActionProxy saveAsActionProxy;
	private transient ActionHolder printActionHolder;
	private transient ActionProxy printActionProxy;
	/**
	 * Registered with the workspace frame in init and removed in exit, so a diagram run started
	 * elsewhere first saves this editor's changes through save().
	 */
	private transient PreRunActionListener preRunActionListener;

	protected CodeNodePerspectiveAction trainingPerspectiveAction;
	protected CodeNodePerspectiveAction scorePerspectiveAction; 
	protected CodeNodePerspectiveAction reportPerspectiveAction;
	protected CodeNodePerspectiveAction propertiesPerspectiveAction;
	
	protected CodeNodeCodeEditorPerspective trainingPerspective;
	protected CodeNodeCodeEditorPerspective scorePerspective;
	protected CodeNodeCodeEditorPerspective reportPerspective;
	protected CodeNodePropertiesPerspective propertiesPerspective;

	protected MiningWorkspace miningWorkspace;
	protected MiningProject miningProject;

	/**
	 * The node name read from toolNode; it is the target of every doRequest call and a segment of
	 * the status bar text.
	 */
	protected ToolNode toolNode;
	protected String node;

	/**
	 * Property map taken from toolNode; read for the Component and run-status keys, written with
	 * ForceRun by updateForceRunNodeProperties, and shown through nodePropertiesModel.
	 */
	protected Map properties;
	/**
	 * Macro name to value map; createMacroVariablesXML replaces it with a new map on each call, so
	 * any model holding it must be given the new map again, as updateProperties does.
	 */
	protected Map<String, String> macroVariableProperties;

	protected PropertyDescriptor[] propertyDescriptors;
	protected PropertyInfo[] propertyInfo;

	/**
	 * Source file names taken from the root attributes of the getCodeInfo reply; each one is
	 * loaded into its perspective in initComponents.
	 */
	protected String trainingSourceFile;
	protected String genSourceFile;
	protected String scoreSourceFile;
	protected String reportSourceFile;

	/**
	 * macroModel holds the fixed macro list from the CodeNodeMacros.xml resource, and
	 * macroVariableModel holds the macros and values returned by the node; either stays null if
	 * its build step fails.
	 */
	protected PropertySheetModel macroModel;
	protected PropertySheetModel macroVariableModel;
	protected transient VariablesModel variablesModel;
	protected PropertySheetModel nodePropertiesModel;
	/**
	 * True only when buildVariablesModel built a variables model; every use of the variables
	 * perspective is guarded by this flag.
	 */
	protected boolean hasVariables = false;
	private String lastMsg;
	/**
	 * Created by the run-start event and disposed by the finish events; stopNodeRun and the finish
	 * cases use it without a null check, so they rely on a run-start event having arrived first.
	 */
	private CodeNodeRunStatusDialog runStatusDialog;

	/**
	 * Set by changePerspective; it stays null until the first perspective change and becomes null
	 * again for an unknown perspective name.
	 */
	protected CodeNodePerspective activePerspective;
	/**
	 * A single panel shared by the code perspectives; changePerspective moves it into whichever
	 * one is shown.
	 */
	protected CodeNodeDataInputComponentPanel inputPanel;
	/**
	 * Passed to nodePropertiesModel as its user object and holds the WORKSPACE, NODE and TOOLNODE
	 * entries put in by init.
	 */
	protected Map<String,Object> userobject;
	/**
	 * Metadata table name from the variable editor; used for the metadata query and passed back by
	 * closeEditor.
	 */
	protected String _metadataTable;
	/**
	 * Session started lazily by startSasService and ended by exit, so at most one session per
	 * frame is held here.
	 */
	private SASService sasService;

	protected static final String STR_DASH = " - ";

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	public CodeNodeFrame(MiningWorkspace mw, MiningProject mp, ToolNode tn)
			throws ApplicationException, XMLParseException {
		miningWorkspace = mw;
		miningProject = mp;
		toolNode = tn;

		// init reads miningWorkspace and toolNode, so the three assignments must come first; a
		// parse failure propagates out of the constructor before any window is built or shown.
		init();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected CodeNodeFrame() {
	}

	/**
	 * Runs the whole build in order: read node data, parse the server reply, install listeners,
	 * build components, select the training perspective, then show the frame. Each step depends on
	 * the fields set by the steps before it.
	 */
	protected void init() throws ApplicationException, XMLParseException {
		properties = toolNode.getProperties();
		propertyDescriptors = toolNode.getPropertyDescriptors();
		node = toolNode.getName();
		// The map is created here, before parseInput, because buildNodePropertiesModel hands it to
		// the node property model.
		userobject = new HashMap<String,Object>();
		userobject.put("WORKSPACE", miningWorkspace);
		userobject.put("NODE", toolNode.getName());
		userobject.put("TOOLNODE", toolNode);
		
		// On either parse exception the fields set above are cleared and the same exception is
		// rethrown, so no window listener or pre-run listener has been registered yet.
		try {
			parseInput();
		} catch (ApplicationException exp) {
			// note - clean up any partially constructed object here
			cleanupPartialConstruction();
			throw exp;
		} catch (XMLParseException exp) {
			cleanupPartialConstruction();
			throw exp;
		}

		// Closing first hides and disposes this node's default results viewer, then calls exit();
		// the viewer is closed even if the user then cancels the exit.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				WorkspaceFrame df = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
				DefaultResultsViewer viewer = df.getDefaultResultsViewer(NodeAction.node);
				
				if(viewer!=null)
				{
					viewer.setVisible(false);
					viewer.dispose();
				}
				exit();
			}
		});
		
		WorkspaceFrame wsFrm = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace); 
		// Anonymous listener that saves this frame before a workspace run; exit removes the same
		// instance again.
		preRunActionListener = new PreRunActionListener() {
			public void doPreRunAction() {
				CodeNodeFrame.this.save();
			}
		};
		
		wsFrm.addPerRunActionListener(preRunActionListener);

		// Must run before showInitialPerspective, because changePerspective needs
		// perspectivePanel, the toolbars, the view menu and the action proxies created here.
		initComponents();

		showInitialPerspective();

		setSize(800, 600);
		setIconImage(createIcon("EnterpriseMinerApp").getImage());
		// The window manager's close does nothing by itself; windowClosing routes it through
		// exit(), where confirmExit can cancel it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The main window stays disabled while this frame is open; exit re-enables it and brings
		// it to the front.
		Main.window.setEnabled(false);
		VisualUtilities.center(this);
		setVisible(true);
	}

	/**
	 * Clears the fields filled before parsing failed; the node's property map is only dropped,
	 * the frame's own map is emptied first and then dropped.
	 */
	private void cleanupPartialConstruction()
	{
		// clean up any partially constructed members
		miningWorkspace = null;
		miningProject = null;
		toolNode = null;
		propertyDescriptors = null;
		node = null;
		properties = null;
		if (userobject != null)
		{
			userobject.clear();
		}
		userobject = null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void parseInput() throws ApplicationException,
			XMLParseException {
		// get the info about the code stored in the node
		String xml = miningWorkspace.doRequest(node, "getCodeInfo",
				null);
		// The whole getCodeInfo reply is parsed at once; a malformed reply raises
		// XMLParseException, which init turns into cleanup and a rethrow.
		Document doc = XML.parse(xml);

		// the root element carries the TrainCode, GenCode, ScoreCode and ReportCode attributes;
		// its first child element holds groups of macro elements with Name and Value attributes
		
		Node root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		trainingSourceFile = XML.getAttribute(attrs, "TrainCode");
		genSourceFile = XML.getAttribute(attrs, "GenCode");
		scoreSourceFile = XML.getAttribute(attrs, "ScoreCode");
		reportSourceFile = XML.getAttribute(attrs, "ReportCode");

		// Variables come first; this step uses only properties and the workspace. Its failures
		// only clear hasVariables and never abort construction.
		buildVariablesModel();
		
		// parse the macros from the result and build description
		StringBuffer macroVariableXML = createMacroVariablesXML(root);
		// create macro variable table from results
		buildMacroVariableTableModel(macroVariableXML);
		// create fixed macro table from resource
		buildMacroTableModel();
		// build node properties table from results
		buildNodePropertiesModel();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected StringBuffer createMacroVariablesXML(Node root)
	{
		// first, find the first child element, which holds the macro groups
		NodeList children = root.getChildNodes();
		Node macros = null;
		// Stops at the first element child; text and whitespace nodes before it are skipped. The
		// code below needs root to have at least one element child.
		for (int i=0; i<children.getLength() && macros==null; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				macros = child;
			}
		}
		
		ArrayList<Map<String,Object>> macs_l = new ArrayList<Map<String,Object>>();
		macroVariableProperties = new HashMap<String,String>();
		
		// Each element child of the macros element is one group, and the group's tag name becomes
		// its name.
		NodeList groups = macros.getChildNodes();
		for (int i=0; i<groups.getLength(); i++)
		{
			Node group = groups.item(i);
			if (group.getNodeType() == Node.ELEMENT_NODE)
			{
				// Each group becomes a map with "name" (the tag name) and "macros" (the macro
				// names in document order); buildMacroVariableXML reads these two keys.
				Map<String,Object> group_m = new HashMap<String,Object>();
				macs_l.add(group_m);				
				String groupName = group.getNodeName();
				group_m.put("name", groupName);
				ArrayList<String> m_l = new ArrayList<String>();				
				group_m.put("macros", m_l);
				// macro definitions of this group
				NodeList macroDefs = group.getChildNodes();
				for (int k=0; k<macroDefs.getLength(); k++)
				{
					Node macroDef = macroDefs.item(k);
					if (macroDef.getNodeType() == Node.ELEMENT_NODE)
					{
						NamedNodeMap pairs = macroDef.getAttributes();
						String name = XML.getAttribute(pairs, "Name");
						String value = XML.getAttribute(pairs, "Value");
						// Definitions without a Name attribute are skipped. A name that appears
						// again keeps its last Value in the map but is listed in every group that
						// names it; for example X=1 in group A and X=2 in group B gives X=2, with
						// X in both groups.
						if (name != null)
						{
							macroVariableProperties.put(name, value);
							m_l.add(name);
						}
					}
				}
			}
		}
		
		StringBuffer xml = buildMacroVariableXML(macs_l);
		return xml;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	
	protected StringBuffer buildMacroVariableXML(ArrayList<Map<String,Object>> macs_l)
	{
		// construct a component description for the property table that shows the macro variables
		StringBuffer buf = new StringBuffer(346);
		// Produces one component named "Link" with a read-only String descriptor per macro and an
		// "Advanced" view with one group per macro group, in the shape ComponentMap expects.
		buf.append("<Components>");
		buf.append("<Component type=\"Java\" name=\"Link\" resource=\"com.ralnoro.analytics.eminer.components.SASCode\"");
		buf.append(" displayName=\"properties.arrow.name.txt\"");
		buf.append(" description=\"properties.arrow.name.desc.txt\">");
		buf.append("<PropertyDescriptors>");
		
		// Display-text keys are formed from the macro or group name, for example macro EM_X gives
		// "macrovars.EM_X.desc.txt" and group G gives "macrovars.group.G.txt".
		String macroDescTemplate = "macrovars.{0}.desc.txt";
		String groupNameTemplate = "macrovars.group.{0}.txt";
		String groupDescTemplate = "macrovars.group.{0}.desc.txt";
		
		String macroTemplate = "<Property name=\"{0}\" displayName=\"{1}\" description=\"{2}\" type=\"String\" edit=\"N\"/>";
		String groupTemplate = "<Group name=\"{0}\" displayName=\"{1}\" description=\"{2}\">";

		// One descriptor per distinct macro name, in HashMap key order rather than document order;
		// only the descriptions pass through XML.normalize.
		for (String name : macroVariableProperties.keySet())
		{
			String desc = MessageFormat.format(macroDescTemplate, name);
			desc = XML.normalize(RB.getString(desc));
			buf.append(MessageFormat.format(macroTemplate, name, name, desc));
		}
		
		buf.append("</PropertyDescriptors>");
		buf.append("<Views><View name=\"Advanced\">");

		// A single one-element argument array is reused for each group's two MessageFormat calls.
		Object[] nameHolder = new String[1];
		for ( Map<String,Object> group_m : macs_l ) {
			String name = (String)group_m.get("name");
			nameHolder[0] = name;
			String displayName = MessageFormat.format(groupNameTemplate, nameHolder);
			displayName = XML.normalize(RB.getString(displayName));
			String desc = MessageFormat.format(groupDescTemplate,nameHolder);
			desc = XML.normalize(RB.getString(desc));
			buf.append(MessageFormat.format(groupTemplate, name, displayName, desc ));
			ArrayList<String> m_l = (ArrayList<String>)group_m.get("macros");
			for ( String nameref : m_l ) {
				// Each reference uses the raw macro name, matching the name attribute written for
				// its descriptor above.
				buf.append("<PropertyRef nameref=\"").append(nameref).append("\"/>");
			}
			buf.append("</Group>");
		}
		
		buf.append("</View></Views>");
		buf.append("</Component>");
		buf.append("</Components>");
		return buf;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void buildMacroVariableTableModel(StringBuffer buf)
	{
		ComponentInfo cinfo = null;
		try
		{
			// The generated XML is parsed back and the "Link" component taken from it;
			// applyResource fills its display texts before the descriptors are read.
			cinfo = new ComponentMap(XML.parse(buf.toString())).get("Link");
			cinfo.applyResource();
		}
		catch (Throwable t)
		{
			// Any failure is reported and the method returns with macroVariableModel left
			// unassigned, which initComponents then passes to the input panel as it is.
			ExceptionHandler.handle(t);
			return;
		}
		macroVariableModel = new PropertySheetModel();
		macroVariableModel.setPropertyTitle(RB.getString("header.macro.txt"));
		macroVariableModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
		// The model is given the current map instance; updateProperties later hands it the new map
		// made by createMacroVariablesXML.
		macroVariableModel.setProperties(macroVariableProperties);
		macroVariableModel.setViews(cinfo.getViews());
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void buildMacroTableModel()
	{
		Document doc = null;
		// The resource is looked up relative to CodeNodeCodeEditor's package, not this class's
		// package.
		InputStream istream = CodeNodeCodeEditor.class.getResourceAsStream("CodeNodeMacros.xml");
		try
		{
			doc = XML.parse(istream);
		}
		catch (Throwable t)
		{
			// A missing or unreadable resource is reported and macroModel stays unassigned.
			ExceptionHandler.handle(t);
			return;
		}
		ComponentInfo cinfo = null;
		// Only descriptors and views are set for this model; no property values are given to it.
		cinfo = new ComponentMap(doc).get("CodeNodeMacros");

		cinfo.applyResource();
		macroModel = new PropertySheetModel();
		macroModel.setPropertyTitle(RB.getString("header.macro.txt"));
		macroModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
		macroModel.setViews(cinfo.getViews());
	}

	@SuppressWarnings("unchecked")
	protected void buildVariablesModel()
	{
		VariableEditorInfo varInfo = null;    
		// Starts true and every failure path below clears it, so it stays true only when the
		// variables model and its rule class step complete.
		hasVariables = true;

		try
		{
			// Opens the editor for NodeAction.node rather than this frame's node field; an
			// ApplicationException here just means no variables tab.
			varInfo = miningWorkspace.openVariableEditor(NodeAction.node, null, null, null);
		}
		catch (ApplicationException ex)
		{
			hasVariables = false;
			return;
		}

		if( varInfo!=null && varInfo.isMetadataTableExists() )
		{
			try
			{
				_metadataTable = varInfo.getMetadataTable();
				// The full metadata table is queried first, and the result set goes to the
				// variables model below.
				ResultSet rs = miningWorkspace.submitSQLQuery("SELECT * FROM "+_metadataTable);

				// A null or empty column metadata result is treated as no variables and the method
				// returns before any model is built.
				DataTable dt = miningWorkspace.getColumnsMetadata(_metadataTable, "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");
				if (dt==null || dt.getResultCount()== 0)
				{
					hasVariables = false;
					return;
				}

				ComponentMap comps = Main.getComponents();
				// The component type comes from the node's Component property, falling back to
				// "DataSource"; its descriptors supply the VariableSet rule class.
				Object component = properties.get("Component");
				ComponentInfo cinfo = null;
				if( component!=null )
					cinfo = comps.get(component.toString());
				else
					cinfo = comps.get("DataSource");

				variablesModel = new VariablesModelWIPImpl(rs, dt, cinfo, miningWorkspace, _metadataTable);
				
				PropertyDescriptor[] descriptors = cinfo.getPropertyDescriptors();
				String ruleClass = this.getRuleClass(descriptors, "VariableSet");
				
				// A rule class is set only when a VariableSet descriptor exists and names one.
				if (ruleClass != null)
					variablesModel.setRuleClass(ruleClass);
			}
			catch (Throwable e)
			{
				// Any failure after the metadata table is found clears hasVariables, prints the
				// stack trace and reports the error, so construction continues without a variables
				// tab.
				hasVariables = false;
				e.printStackTrace();
				ExceptionHandler.handle(e);
			}
		}
		else
			hasVariables = false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	
	private String getRuleClass(PropertyDescriptor[] descriptors, String descriptorName)
	{
		String ruleClass = null;

		// Returns the rule class of the first descriptor whose name matches case-insensitively, or
		// null when none matches.
		for (int i = 0; i < descriptors.length; i++)
		{
			PropertyDescriptor descriptor = descriptors[i];

			if (descriptor.getName().equalsIgnoreCase(descriptorName))
			{
				ruleClass = descriptor.getRuleClass();
				break;
			}
		}

		return ruleClass;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	public void updateForceRunNodeProperties()
	{
		// Marks the node to be forced to rerun and repaints the property table; saveAllAction
		// calls this whenever score code is saved.
		properties.put("ForceRun", "Y");
		nodePropertiesModel.fireTableDataChanged();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void buildNodePropertiesModel()
	{
		nodePropertiesModel = new PropertySheetModel();
		nodePropertiesModel.setPropertyTitle(RB.getString("titles.properties.txt"));
		// toolNode acts as the property provider, and the same properties map is shown, so edits
		// in the sheet and ForceRun writes both go to that map.
		nodePropertiesModel.setPropertyProvider(toolNode);
		nodePropertiesModel.setProperties(properties);
		nodePropertiesModel.setView("");
		nodePropertiesModel.setUserObject(userobject);
		   
		// remove the property rows that are not shown in this editor
	    ArrayList rows = nodePropertiesModel.getPropertyRows();
	    ArrayList allowedRows = new ArrayList();
	      
	    Iterator i = rows.iterator();
	    while (i.hasNext())
	    {
	    	PropertyInfo pi = (PropertyInfo) i.next();
	    	// Names are compared exactly and case-sensitively; rows for these four properties are
	    	// dropped because this window edits them elsewhere or not at all.
	    	if( !pi.getName().equals("Interactive") && 
	    		!pi.getName().equals("VariableSet") &&
	    		!pi.getName().equals("Code") &&
	    		!pi.getName().equals("ScoreCode")
	    		)
	    		allowedRows.add(pi);
	    }
	    
	    nodePropertiesModel.setPropertyRows(allowedRows);      
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void showInitialPerspective()
	{
		// The training perspective is shown first; this also binds the action proxies for the
		// first time.
		changePerspective(CodeNodeFrame.TRAININGPERSPECTIVE);
	}
	
	public void changePerspective(String perspective)
	{
		// A Swing component can have only one parent, so the shared input panel is moved into the
		// chosen code perspective's split pane before that card is shown. Choosing PROPERTIES
		// leaves it in the last code perspective.
		CardLayout cl = (CardLayout) (perspectivePanel.getLayout());
		Component[] c = perspectivePanel.getComponents();
		for(int i=0; i<perspectivePanel.getComponentCount(); i++)
		{
			if(c[i] instanceof CodeNodeCodeEditorPerspective)
			{
				CodeNodeCodeEditorPerspective temp = (CodeNodeCodeEditorPerspective)c[i];
				if(temp.getPerspeciveName().equals(perspective))
				{
					temp.getSplitPane().setTopComponent(inputPanel);
					break;
				}
			}
		}

		// CardLayout.show ignores names it has no card for, so an unknown name leaves the current
		// card visible.
		cl.show(perspectivePanel, perspective);

		// select proper buttons
		int index = perspectivesToolBar.getComponentByName(perspective);
		// Keeps the toggle button and the view menu radio item in step with the card shown; -1
		// means no button matches, and then neither is changed.
		if (index != -1)
		{
			JToggleButton tb = (JToggleButton) perspectivesToolBar.getComponent(index);
			tb.setSelected(true);
			JMenuItem mi = getPerspectiveMenuItem(perspective);
			mi.setSelected(true);
		}

		// Null for names other than the four perspectives; rebinding is then skipped and the
		// proxies keep their previous delegates.
		activePerspective = findPerspectiveByName(perspective);

		if (activePerspective != null)
		{
			setTitle();
			// All proxies are cleared first, so a command the new perspective does not provide has
			// no delegate left over from the previous perspective.
			cutActionProxy.setDelegate(null);
			copyActionProxy.setDelegate(null);
			pasteActionProxy.setDelegate(null);
			selectAllActionProxy.setDelegate(null);
			clearAllActionProxy.setDelegate(null);
			runActionProxy.setDelegate(null);
			findReplaceActionProxy.setDelegate(null);
			saveActionProxy.setDelegate(null);
			saveAsActionProxy.setDelegate(null);
			printActionProxy.setDelegate(null);

			// Every perspective returned by findPerspectiveByName must implement
			// ActionBinderSupport, or this cast fails. The binder fills each holder it supports
			// and returns true, and that proxy then delegates to the holder's action.
			ActionBinder binder = ((ActionBinderSupport) activePerspective).getActionBinder();

			if (binder.provideActionFor(cutActionHolder))
				cutActionProxy.setDelegate(cutActionHolder.getAction());
			if (binder.provideActionFor(copyActionHolder))
				copyActionProxy.setDelegate(copyActionHolder.getAction());
			if (binder.provideActionFor(pasteActionHolder))
				pasteActionProxy.setDelegate(pasteActionHolder.getAction());
			if (binder.provideActionFor(selectAllActionHolder))
				selectAllActionProxy.setDelegate(selectAllActionHolder.getAction());
			if (binder.provideActionFor(clearAllActionHolder))
				clearAllActionProxy.setDelegate(clearAllActionHolder.getAction());
			if (binder.provideActionFor(runActionHolder))
				runActionProxy.setDelegate(runActionHolder.getAction());
			if (binder.provideActionFor(findReplaceActionHolder))
				findReplaceActionProxy.setDelegate(findReplaceActionHolder.getAction());
			if (binder.provideActionFor(saveActionHolder))
				saveActionProxy.setDelegate(saveActionHolder.getAction());
			if (binder.provideActionFor(saveAsActionHolder))
				saveAsActionProxy.setDelegate(saveAsActionHolder.getAction());
			if (binder.provideActionFor(printActionHolder))
				printActionProxy.setDelegate(printActionHolder.getAction());
		}
	}

	protected void setTitle()
	{
		// Title is the active perspective's title, " - ", then the node-name text, so
		// activePerspective must be set before this is called.
		setTitle(activePerspective.getTitle() + STR_DASH + RB.getString("nodename.txt"));
	}

	protected CodeNodePerspective findPerspectiveByName(String perspective)
	{
		// Maps the four perspective names to their fields; any other name, including
		// VARIABLESPERSPECTIVE, gives null.
		if (perspective.equals(TRAININGPERSPECTIVE))
			return trainingPerspective;
		if (perspective.equals(SCOREPERSPECTIVE))
			return scorePerspective;
		if (perspective.equals(REPORTPERSPECTIVE))
			return reportPerspective;
		if (perspective.equals(PROPERTIESPERSPECTIVE))
			return propertiesPerspective;
		return null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void initComponents()
	{
		// Builds the models' views in dependency order: input panel, perspectives, card panel,
		// status bar, menu bar (which creates the proxies), toolbars, then the glass pane.
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		// //////////////////////////////////////////////////////////////////////////////////////
		// create actions for changing perspectives
		// //////////////////////////////////////////////////////////////////////////////////////

		inputPanel = new CodeNodeDataInputComponentPanel(macroModel, macroVariableModel);
		// The variables tab is added only when buildVariablesModel succeeded, matching the
		// hasVariables guards in exit and save.
		if (hasVariables)
			inputPanel.insertVariableTab(this, variablesModel, miningWorkspace, node);

		trainingPerspectiveAction = new CodeNodePerspectiveAction(CodeNodeFrame.TRAININGPERSPECTIVE, RB.getString("training.title.txt"), createIcon("TrainingCodePerspective"), this);
		// Each code perspective needs init before loadSourceFile. Only the training perspective
		// receives the input panel now, and changePerspective moves it later.
		trainingPerspective = new CodeNodeCodeEditorPerspective(this, CodeNodeFrame.TRAININGPERSPECTIVE, RB.getString("training.title.txt"), TRAININGKEY, miningProject, miningWorkspace, node, macroModel, macroVariableModel, variablesModel);
		trainingPerspective.init();
		trainingPerspective.loadSourceFile(trainingSourceFile);
		trainingPerspective.getSplitPane().setTopComponent(inputPanel);

		scorePerspectiveAction = new CodeNodePerspectiveAction(CodeNodeFrame.SCOREPERSPECTIVE, RB.getString("score.title.txt"), createIcon("Score"), this);
		scorePerspective = new CodeNodeCodeEditorPerspective(this, CodeNodeFrame.SCOREPERSPECTIVE, RB.getString("score.title.txt"), SCOREKEY, miningProject, miningWorkspace, node, macroModel, macroVariableModel, variablesModel);
		scorePerspective.init();
		scorePerspective.loadSourceFile(scoreSourceFile);
		// Score code is given text to add before and after the edited source; the other
		// perspectives get none.
		scorePerspective.setPrependSource(RB.getString("prepend.scorecode.txt"));
		scorePerspective.setPostpendSource(RB.getString("postpend.scorecode.txt"));

		reportPerspectiveAction = new CodeNodePerspectiveAction(CodeNodeFrame.REPORTPERSPECTIVE, RB.getString("report.title.txt"), createIcon("ReportCodePerspective"), this);
		reportPerspective = new CodeNodeCodeEditorPerspective(this, CodeNodeFrame.REPORTPERSPECTIVE, RB.getString("report.title.txt"), REPORTKEY, miningProject, miningWorkspace, node, macroModel, macroVariableModel, variablesModel);
		reportPerspective.init();
		reportPerspective.loadSourceFile(reportSourceFile);

		propertiesPerspectiveAction = new CodeNodePerspectiveAction(CodeNodeFrame.PROPERTIESPERSPECTIVE, RB.getString("properties.title.txt"), createIcon("Properties"), this);
		// The properties perspective edits nodePropertiesModel, so buildNodePropertiesModel must
		// have run during parseInput.
		propertiesPerspective = new CodeNodePropertiesPerspective(this, CodeNodeFrame.PROPERTIESPERSPECTIVE, RB.getString("properties.title.txt"), miningWorkspace, node, nodePropertiesModel);
		propertiesPerspective.init();

		// Each perspective is added under its name constant, which changePerspective uses as the
		// card key.
		perspectivePanel = new JPanel(new CardLayout());

		// //////////////////////////////////////////////////////////////////////////////////////
		// add all perspectives to the card panel layout
		// //////////////////////////////////////////////////////////////////////////////////////
		perspectivePanel.add(trainingPerspective, CodeNodeFrame.TRAININGPERSPECTIVE);
		perspectivePanel.add(scorePerspective, CodeNodeFrame.SCOREPERSPECTIVE);
		perspectivePanel.add(reportPerspective, CodeNodeFrame.REPORTPERSPECTIVE);
		perspectivePanel.add(propertiesPerspective, CodeNodeFrame.PROPERTIESPERSPECTIVE);

		contentPanel.add(perspectivePanel, BorderLayout.CENTER);

		statusBarPanel = initStatusBarPanel();

		// The menu bar must be built before the main toolbar, because initMainMenuBar creates the
		// save, print and run proxies that initMainToolBar binds to buttons.
		menuBar = initMainMenuBar();
		setJMenuBar(menuBar);

		mainToolBar = initMainToolBar();
		perspectivesToolBar = initPerspectivesToolBar();

		// The perspective buttons sit on the left edge in a vertical strip beside the card panel.
		contentPanel.add(perspectivesToolBar, BorderLayout.WEST);
		perspectivesToolBar.setOrientation(SwingConstants.VERTICAL);

		getContentPane().add(mainToolBar, BorderLayout.NORTH);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(statusBarPanel, BorderLayout.SOUTH);

		// The glass pane covers the menu bar and content pane and is transparent.
		glass = new CodeNodeFixedGlassPane(getJMenuBar(), getContentPane());
		glass.setOpaque(false);
		setGlassPane(glass);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected JToolBar initMainToolBar()
	{
		// Toolbar buttons share action objects with the Run menu items, so enabling or disabling
		// an action affects both; the stop buttons start disabled until a run enables them.
		JToolBar mtb = new JToolBar();

		// Save button;
		JButton saveButton = createToolBarButton(saveActionProxy);
		mtb.add(saveButton);

		// Save All button;
		JButton saveAllButton = createToolBarButton(getSaveAllAction());
		mtb.add(saveAllButton);

		// Print button
		JButton printButton = createToolBarButton(printActionProxy);
		mtb.add(printButton);

		mtb.addSeparator();

		// Run Code button
		runButton = createToolBarButton(runActionProxy);
		mtb.add(runButton);

		// The stop buttons are kept in fields so enableStopCode and stopNodeRun can switch them
		// together with their menu items.
		stopCodeButton = createToolBarButton(stopCodeAction);
		stopCodeButton.setEnabled(false);
		mtb.add(stopCodeButton);

		mtb.addSeparator();

		// Run Node button
		runNodeButton = createToolBarButton(runNodeAction);
		mtb.add(runNodeButton);

		// Results Button
		JButton viewResultsButton = createToolBarButton(NodeAction.RESULTS);
		mtb.add(viewResultsButton);

		// Stop button
		stopNodeButton = createToolBarButton(stopNodeAction);
		stopNodeButton.setEnabled(false);
		mtb.add(stopNodeButton);

		mtb.addSeparator();

		// Reset button
		JButton resetButton = createToolBarButton(resetWorkspaceAction);
		mtb.add(resetButton);

		// Refresh button
		JButton refreshButton = createToolBarButton(refreshAction);
		mtb.add(refreshButton);

		return mtb;
	}

	protected JButton stopNodeButton()
	{
		return stopNodeButton;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected CodeNodePerspectiveToolBar initPerspectivesToolBar()
	{
		// Returns a toolbar with one icon-only toggle button per perspective, bound to the same
		// actions as the view menu radio items.
		CodeNodePerspectiveToolBar ptb = new CodeNodePerspectiveToolBar();

		// The ButtonGroup keeps only one perspective button selected; changePerspective selects
		// the right one after each switch.
		ButtonGroup bg = new ButtonGroup();
		
		JToggleButton trainingToggleButton = createToggleToolBarButton(trainingPerspectiveAction);
		ptb.add(trainingToggleButton);
		bg.add(trainingToggleButton);

		JToggleButton scoreToggleButton = createToggleToolBarButton(scorePerspectiveAction);
		ptb.add(scoreToggleButton);
		bg.add(scoreToggleButton);

		JToggleButton reportToggleButton = createToggleToolBarButton(reportPerspectiveAction);
		ptb.add(reportToggleButton);
		bg.add(reportToggleButton);

		JToggleButton propertiesToggleButton = createToggleToolBarButton(propertiesPerspectiveAction);
		ptb.add(propertiesToggleButton);
		bg.add(propertiesToggleButton);

		return ptb;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected JMenuBar initMainMenuBar()
	{
		// Creates every holder/proxy pair while building the File, Edit, Run and View menus;
		// nothing else assigns these fields.
		JMenuBar mmb = new JMenuBar();

		// File menu
		JMenu fileMenu = new JMenu(RB.getString("menu.file.txt"));
		mmb.add(fileMenu);

		// The holder starts empty and a perspective's binder fills it; the proxy is what the menu
		// item and toolbar button invoke.
		saveActionHolder = new DefaultActionHolder(RB.getString("action.save.txt"));
		saveActionProxy = new ActionProxy(RB.getString("action.save.txt"), createIcon("Save"));
		JMenuItem saveMenuItem = new JMenuItem(saveActionProxy);
		// Accelerator key strokes come from text lookups; KeyStroke.getKeyStroke returns null for
		// an unparsable string, and the item then has no accelerator.
		setAccelerator(saveMenuItem, RB.getString("menus.codenode.save.keystroke.txt"));
		fileMenu.add(saveMenuItem);

		saveAsActionHolder = new DefaultActionHolder(RB.getString("action.saveas.txt"));
		saveAsActionProxy = new ActionProxy(RB.getString("action.saveas.txt"));
		JMenuItem saveAsMenuItem = new JMenuItem(saveAsActionProxy);
		fileMenu.add(saveAsMenuItem);

		JMenuItem saveAllMenuItem = new JMenuItem(getSaveAllAction());
		fileMenu.add(saveAllMenuItem);

		fileMenu.addSeparator();

		printActionHolder = new DefaultActionHolder(RB.getString("action.print.txt"));
		printActionProxy = new ActionProxy(RB.getString("action.print.txt"), createIcon("Print"));
		JMenuItem printMenuItem = new JMenuItem(printActionProxy);
		setAccelerator(printMenuItem, RB.getString("menus.codenode.print.keystroke.txt"));
		fileMenu.add(printMenuItem);

		fileMenu.addSeparator();

		JMenuItem exitMenuItem = new JMenuItem(RB.getString("menu.exit.txt"));
		// Exit from the menu takes the same path as closing the window, including the
		// unsaved-changes prompt.
		exitMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exit();
			}
		});
		setAccelerator(exitMenuItem, RB.getString("menus.codenode.exit.keystroke.txt"));
		fileMenu.add(exitMenuItem);

		// Edit menu
		JMenu editMenu = new JMenu(RB.getString("menu.edit.txt"));
		mmb.add(editMenu);

		cutActionHolder = new DefaultActionHolder(RB.getString("action.cut.txt"));
		cutActionProxy = new ActionProxy(RB.getString("action.cut.txt"), createIcon("Cut"));
		JMenuItem cutMenuItem = new JMenuItem(cutActionProxy);
		setAccelerator(cutMenuItem, RB.getString("menus.codenode.cut.keystroke.txt"));
		editMenu.add(cutMenuItem);

		copyActionHolder = new DefaultActionHolder(RB.getString("action.copy.txt"));
		copyActionProxy = new ActionProxy(RB.getString("action.copy.txt"), createIcon("Copy"));
		JMenuItem copyMenuItem = new JMenuItem(copyActionProxy);
		setAccelerator(copyMenuItem, RB.getString("menus.codenode.copy.keystroke.txt"));
		editMenu.add(copyMenuItem);

		pasteActionHolder = new DefaultActionHolder(RB.getString("action.paste.txt"));
		pasteActionProxy = new ActionProxy(RB.getString("action.paste.txt"), createIcon("Paste"));
		JMenuItem pasteMenuItem = new JMenuItem(pasteActionProxy);
		setAccelerator(pasteMenuItem, RB.getString("menus.codenode.paste.keystroke.txt"));
		editMenu.add(pasteMenuItem);

		editMenu.addSeparator();

		selectAllActionHolder = new DefaultActionHolder(RB.getString("action.selectall.txt"));
		selectAllActionProxy = new ActionProxy(RB.getString("action.selectall.txt"));

		JMenuItem selectAllMenuItem = new JMenuItem(selectAllActionProxy);
		setAccelerator(selectAllMenuItem, RB.getString("menus.codenode.selectAll.keystroke.txt"));
		editMenu.add(selectAllMenuItem);

		clearAllActionHolder = new DefaultActionHolder(RB.getString("action.clearall.txt"));
		clearAllActionProxy = new ActionProxy(RB.getString("action.clearall.txt"));

		JMenuItem clearMenuItem = new JMenuItem(clearAllActionProxy);
		setAccelerator(clearMenuItem, RB.getString("menus.codenode.clearAll.keystroke.txt"));
		editMenu.add(clearMenuItem);

		JMenuItem refreshMenuItem = new JMenuItem(refreshAction);
		editMenu.add(refreshMenuItem);

		editMenu.addSeparator();

		// Edit item states are recomputed each time the menu opens, from the focused component of
		// the active code editor perspective. Nothing changes when focus is elsewhere or the
		// properties perspective is active.
		editMenu.addMenuListener(new MenuListener()
		{
			public void menuCanceled(MenuEvent arg0)
			{
			}

			public void menuDeselected(MenuEvent arg0)
			{
			}

			public void menuSelected(MenuEvent arg0)
			{
				if (activePerspective instanceof CodeNodeCodeEditorPerspective)
				{
					CodeNodeCodeEditorPerspective currentPerspective = (CodeNodeCodeEditorPerspective) activePerspective;
					if (currentPerspective.getCodeEditorPanel().getCurrentFocusedComp() != null)
					{
						if (currentPerspective.getCodeEditorPanel().getCurrentFocusedComp().getName().equals("OUTPUT_VIEWER"))
						{
							CodeNodeLogListViewer outputViewer = (CodeNodeLogListViewer) currentPerspective.getCodeEditorPanel().getCurrentFocusedComp();
							// Cut is allowed in the output and log viewers only when the viewer
							// can cut and is not read-only; the other items follow the viewer's
							// own checks.
							cutMenuItem.setEnabled(outputViewer.canCut() && !outputViewer.isReadOnly());
							pasteMenuItem.setEnabled(outputViewer.canPaste());
							copyMenuItem.setEnabled(outputViewer.canCopy());
							selectAllMenuItem.setEnabled(outputViewer.canSelectAll());
							clearMenuItem.setEnabled(outputViewer.canClearAll());
						}
						else if (currentPerspective.getCodeEditorPanel().getCurrentFocusedComp().getName().equals("LOG_VIEWER"))
						{
							CodeNodeLogListViewer logViewer = (CodeNodeLogListViewer) currentPerspective.getCodeEditorPanel().getCurrentFocusedComp();
							cutMenuItem.setEnabled(logViewer.canCut() && !logViewer.isReadOnly());
							pasteMenuItem.setEnabled(logViewer.canPaste());
							copyMenuItem.setEnabled(logViewer.canCopy());
							selectAllMenuItem.setEnabled(logViewer.canSelectAll());
							clearMenuItem.setEnabled(logViewer.canClearAll());
						}
						else if (currentPerspective.getCodeEditorPanel().getCurrentFocusedComp().getName().equals("PROGRAM_EDITOR"))
						{
							// The program editor delegates the checks to its inner editor, and
							// read-only state is not checked here.
							ProgramEditor programEditor = (ProgramEditor) currentPerspective.getCodeEditorPanel().getCurrentFocusedComp();
							cutMenuItem.setEnabled(programEditor.getDelegate().canCut());
							pasteMenuItem.setEnabled(programEditor.getDelegate().canPaste());
							copyMenuItem.setEnabled(programEditor.getDelegate().canCopy());
							selectAllMenuItem.setEnabled(programEditor.getDelegate().canSelectAll());
							clearMenuItem.setEnabled(programEditor.getDelegate().canClearAll());
						}
					}
				}
			}
		});

		findReplaceActionHolder = new DefaultActionHolder(RB.getString("action.findreplace.txt"));
		findReplaceActionProxy = new ActionProxy(RB.getString("action.findreplace.txt"), createIcon("Find"));
		JMenuItem findReplaceMenuItem = new JMenuItem(findReplaceActionProxy);
		setAccelerator(findReplaceMenuItem, RB.getString("menus.codenode.findandreplace.keystroke.txt"));
		editMenu.add(findReplaceMenuItem);

		// Run Menu
		JMenu runMenu = new JMenu(RB.getString("menu.run.txt"));
		mmb.add(runMenu);

		runActionHolder = new DefaultActionHolder(RB.getString("action.runcode.txt"));
		runActionProxy = new ActionProxy(RB.getString("action.runcode.txt"), createIcon("RunCode"));
		// Run items are kept in fields so enableCodeRun, enableStopCode and stopNodeRun can change
		// them together with the toolbar buttons.
		runMenuItem = createMenuItem(runActionProxy);
		setAccelerator(runMenuItem, RB.getString("menus.codenode.run.keystroke.txt"));
		runMenu.add(runMenuItem);

		stopCodeMenuItem = createMenuItem(stopCodeAction);
		stopCodeMenuItem.setEnabled(false);
		setAccelerator(stopCodeMenuItem, RB.getString("menus.codenode.stopcode.keystroke.txt"));
		runMenu.add(stopCodeMenuItem);

		runMenu.addSeparator();

		runNodeMenuItem = createMenuItem(runNodeAction);
		setAccelerator(runNodeMenuItem, RB.getString("menus.codenode.runnode.keystroke.txt"));
		runMenu.add(runNodeMenuItem);

		JMenuItem viewResultsMenuItem = createMenuItem(NodeAction.RESULTS);
		setAccelerator(viewResultsMenuItem, RB.getString("menus.codenode.viewresults.keystroke.txt"));
		runMenu.add(viewResultsMenuItem);

		stopNodeMenuItem = createMenuItem(stopNodeAction);
		stopNodeMenuItem.setEnabled(false);
		setAccelerator(stopNodeMenuItem, RB.getString("menus.codenode.stoprun.keystroke.txt"));
		runMenu.add(stopNodeMenuItem);

		runMenu.addSeparator();

		JMenuItem resetWorkspaceMenuItem = createMenuItem(resetWorkspaceAction);
		runMenu.add(resetWorkspaceMenuItem);

		// View Menu		
		viewMenu = new JMenu(RB.getString("menu.view.txt"));
		mmb.add(viewMenu);
		
		// The view menu is filled after the perspective actions exist, because initComponents
		// creates those actions before it builds the menu bar.
		populateViewMenu();

		return mmb;
	}
	
	protected void populateViewMenu()
	{
		// Only radio items may be added to viewMenu, because getPerspectiveMenuItem casts every
		// menu component to JRadioButtonMenuItem.
		ButtonGroup bg = new ButtonGroup();
		
		JRadioButtonMenuItem trainingRadioMenuItem = createRadioButtonMenuItem(trainingPerspectiveAction);
		viewMenu.add(trainingRadioMenuItem);
		bg.add(trainingRadioMenuItem);
		
		JRadioButtonMenuItem scoreRadioMenuItem = createRadioButtonMenuItem(scorePerspectiveAction);
		viewMenu.add(scoreRadioMenuItem);
		bg.add(scoreRadioMenuItem);
		
		JRadioButtonMenuItem reportRadioMenuItem = createRadioButtonMenuItem(reportPerspectiveAction);
		viewMenu.add(reportRadioMenuItem);
		bg.add(reportRadioMenuItem);
		
		JRadioButtonMenuItem propertiesRadioMenuItem = createRadioButtonMenuItem(propertiesPerspectiveAction);
		viewMenu.add(propertiesRadioMenuItem);
		bg.add(propertiesRadioMenuItem);
	}

	protected JMenuItem stopNodeMenuItem()
	{
		return stopNodeMenuItem;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected JPanel initStatusBarPanel()
	{
		// The initial status text comes from the node's stored properties, not from a query to the
		// workspace.
		JPanel sbp = new JPanel();
		sbp.setLayout(new BorderLayout());
		RunStatus running = null;
		// use the last known state from the node properties
		running = defaultMessageStatus();
		statusBarTextField = new JTextField(buildStatusString(running));
		statusBarTextField.setEditable(false);
		sbp.add(statusBarTextField);
		sbp.setEnabled(false);

		return sbp;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void updateStatusBar(boolean refreshGlass)
	{
		// When refreshGlass is true, the glass pane is hidden and marked to redispatch before the
		// text is updated.
		if (refreshGlass)
		{
			glass.setVisible(false);
			glass.setNeedToRedispatch(true);
		}
		RunStatus running = null;
		try
		{
			// Any failure getting the live run status falls back to the status stored in the node
			// properties.
			running = miningWorkspace.getRunStatus();
		} 
		catch (Throwable t) 
		{
			running = defaultMessageStatus();
		}
		statusBarTextField.setText(buildStatusString(running));
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	private void setAccelerator(JMenuItem item, String keystroke)
	{
		KeyStroke ks = KeyStroke.getKeyStroke(keystroke);
		item.setAccelerator(ks);
	}

	protected void exit()
	{
		// Nothing is torn down unless confirmExit returns true; cancelling leaves the frame open
		// and the main window still disabled.
		if (confirmExit())
		{
			try
			{
				// Perspectives are disposed before the pre-run listener is removed and the window
				// is disposed; the main window is re-enabled only after this frame is gone.
				disposePerspectives();
				Main.window.getDesktop().getWorkspaceFrame(miningWorkspace).removePerRunActionListener(preRunActionListener);
				setVisible(false);
				dispose();
				Main.window.setEnabled(true);
				Main.window.toFront();
			}
			finally
			{
				// The finally block ends the active project's session even if teardown throws, but
				// only when startSasService had started one.
				if (sasService != null)
				{
					Main.getActiveProject().endSASSession();
					sasService = null;
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected void disposePerspectives()
	{
		// All four perspectives are disposed; the variables perspective is disposed only when it
		// was created.
		trainingPerspective.dispose();
		scorePerspective.dispose();
		reportPerspective.dispose();
		propertiesPerspective.dispose();
		if (hasVariables)
		{
			inputPanel.getVariablesPerspective().dispose();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////

	protected boolean confirmExit()
	{
		boolean confirmed = true;
		boolean saveVarProperties = false;
		if (hasVariables)
		{
			// Unsaved variable properties count toward the prompt together with the three code
			// perspectives; the properties perspective is not consulted.
			saveVarProperties = inputPanel.getVariablesPerspective().needsSaving();
		}
		if (needsSaving(saveVarProperties))
		{
			int rc = JOptionPane.showConfirmDialog(this,
					RB.getString("savechanges.txt"),
					RB.getString("savechanges.title.txt"),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

			// Yes saves everything and still leaves confirmed true, because it is initialised
			// true; only Cancel or closing the dialog stops the exit.
			if (rc == JOptionPane.YES_OPTION)
    		{
				// Saving goes through getSaveAllAction, so a replacement set by setSaveAllAction
				// is used here; the variables editor is then closed with its changes committed.
				getSaveAllAction().actionPerformed(null);
            	if (hasVariables)
            	{
            		inputPanel.getVariablesPerspective().closeVariablesEditor(true);
            	}
    		}
			
			if (rc == JOptionPane.NO_OPTION)
    		{
				confirmed = true;
				if (hasVariables)
				{
					inputPanel.getVariablesPerspective().closeVariablesEditor(false);
				}
    		}
			else if (rc == JOptionPane.CANCEL_OPTION || rc == JOptionPane.CLOSED_OPTION)
			{
				confirmed = false;
			}
		}
		else
		{
			// With nothing to save, the variables editor is still closed, without committing.
			if (hasVariables)
			{
				inputPanel.getVariablesPerspective().closeVariablesEditor(false);
			}
		}
			
		return confirmed;
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	
	protected boolean needsSaving(boolean saveVarProperties)
	{
		// True when any of the three code perspectives or the variable properties (passed in by
		// the caller) have unsaved changes.
		return (trainingPerspective.needsSaving() ||
				scorePerspective.needsSaving() ||
				reportPerspective.needsSaving() ||
				saveVarProperties);
	}

	protected boolean confirmResultsWindow()
	{
		final WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
		// Without a tool node there is nothing to confirm, so the run is refused.
		if (toolNode == null)
			return false;
		String nodename = toolNode.getTitleText();
		String cmsg = null;
		// isResultsWindowOpen returns true when no results window is open, so the flag is false
		// exactly when a results window is open.
		final boolean isAnyResultsWindowOpen = wf.isResultsWindowOpen();
		if (!isAnyResultsWindowOpen)
			cmsg = RB.getString("messages.diagram.closeWindowsBeforeRun.txt");
		else
			cmsg = RB.getString("messages.diagram.runconfirm.txt");
		// The message panel shows the chosen prompt above a grid with the diagram title and the
		// node title.
		JPanel msg = new JPanel();
		msg.setLayout(new BorderLayout());
		msg.add(new JLabel(cmsg), BorderLayout.NORTH);
		JPanel details = new JPanel();
		details.setLayout(new GridBagLayout());
		LayoutHelper.add(new JLabel(RB.getString("labels.common.diagram.txt")), details, 0, 0, 1, 1, 1);
		LayoutHelper.add(new JLabel(wf.getTitle()), details, 1, 0, 1, 1, 1);
		LayoutHelper.add(new JLabel(RB.getString("labels.common.path.txt")), details, 0, 1, 1, 1, 1);
		LayoutHelper.add(new JLabel(nodename), details, 1, 1, 1, 1, 1);
		msg.add(details, BorderLayout.WEST);
		JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE);
		pane.setOptionType(JOptionPane.YES_NO_OPTION);
		pane.setMessage(msg);
		JDialog dg = pane.createDialog(this, RB.getString("titles.messageDialog.confirm.txt"));
		dg.setVisible(true);
		// Closing the dialog without a choice leaves a value that is not an Integer, which is
		// treated like No.
		Object value = pane.getValue();
		if (!(value instanceof Integer))
		{
			NodeAction.refresh();
			NodeAction.refresh();
			return false;
		}
		int choice = ((Integer) value).intValue();
		if (choice != JOptionPane.YES_OPTION)
		{
			NodeAction.refresh();
			NodeAction.refresh();
			return false;
		}
		// When a results window is open, the shown message asks to close windows before the run,
		// and confirming closes the workspace windows.
		if (!isAnyResultsWindowOpen)
			wf.closeWindows();
		return true;		
	}

	public void closeEditor(boolean isCloseSave)
	{
		// A null transaction closes without committing; true passes "WORK.TRANSACTION" for the
		// close.
		String trx = null;
		if (isCloseSave)
		{
			trx = "WORK.TRANSACTION";
		}

		try
		{
			// Errors are reported by message only, so closing the window continues even if the
			// server close fails.
			miningWorkspace.closeVariableEditor(NodeAction.node, _metadataTable, trx, null, null);
		}
		catch (ApplicationException ex)
		{
			ExceptionHandler.handle(ex.getMessage());
		}                    		
	}   
	
	protected boolean confirmRunNode()
	{
		// Stops as soon as the results-window prompt is declined, before anything is saved.
		boolean isConfirmedRS = this.confirmResultsWindow();
		if (!isConfirmedRS)
			return false;

		boolean saveVarProperties = false;
		if (hasVariables)
		{
			saveVarProperties = inputPanel.getVariablesPerspective().needsSaving();
		}

		// Saves all changed sources before the run and then commits and closes the variables
		// editor; it returns true whenever the prompt was accepted.
		if (trainingPerspective.needsSaving() ||
			scorePerspective.needsSaving() ||
			reportPerspective.needsSaving() ||
			saveVarProperties)
		{
			getSaveAllAction().actionPerformed(null);
		}
		if (hasVariables)
		{
			inputPanel.getVariablesPerspective().closeVariablesEditor(true);
		}

		return true;
	}

	public void save() {
		// Registers for workspace events before saving so this frame receives the run events that
		// follow; the finish cases in workspaceEvent remove it again.
		miningWorkspace.addWorkspaceListener(this);
		
		boolean saveVarProperties = false;
		   if (hasVariables)
		   {
			   saveVarProperties = inputPanel.getVariablesPerspective().needsSaving();
		   }
		
	// Saves only when something changed, then always commits and closes the variables editor when
	// one exists.
	if (CodeNodeFrame.this.needsSaving(saveVarProperties))
	{
		CodeNodeFrame.this.getSaveAllAction().actionPerformed(null);			
	}
	
	if (CodeNodeFrame.this.hasVariables)
	{
		CodeNodeFrame.this.  inputPanel.getVariablesPerspective().closeVariablesEditor(true);
	}
		
				
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	protected static ImageIcon createIcon(String imageName)
	{
		// Images are loaded by name with ".gif" appended, at size 16.
		return new ImageIcon(ImageLoader.getIcon(imageName + ".gif", 16));
	}

	protected JButton createToolBarButton(AbstractAction action)
	{
		JButton button = new JButton(action);
		// Toolbar buttons show only the icon; the action name becomes the tooltip, read once when
		// the button is created.
		button.setText("");
		button.setToolTipText((String) action.getValue(Action.NAME));
		return button;
	}

	protected JToggleButton createToggleToolBarButton(AbstractAction action)
	{
		JToggleButton button = new JToggleButton(action);
		button.setText("");
		button.setToolTipText((String) action.getValue(Action.NAME));
		return button;
	}

	protected JRadioButtonMenuItem createRadioButtonMenuItem(AbstractAction action)
	{
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
		return item;
	}

	protected JMenuItem createMenuItem(AbstractAction action)
	{
		JMenuItem item = new JMenuItem(action);
		return item;
	}

	protected JRadioButtonMenuItem getPerspectiveMenuItem(String perspective)
	{
		// Returns the radio item whose perspective action matches the name, or null when no item
		// matches.
		Component[] menuItems = viewMenu.getMenuComponents();
		for (int i = 0; i < menuItems.length; i++)
		{
			JRadioButtonMenuItem mi = (JRadioButtonMenuItem) menuItems[i];
			CodeNodePerspectiveAction ma = (CodeNodePerspectiveAction) mi.getAction();
			if (ma.getPerspective().equals(perspective))
				return mi;
		}
		return null;
	}

	protected String buildStatusString(RunStatus runStatus)
	{
		StringBuffer statusString = new StringBuffer();
		String user = null;
		String userid = Main._wipLogonUser;
		// The logon user is passed as both format arguments; the text segments then join with " -
		// " as user, project, workspace, node and status.
		user = MessageFormat.format(RB.getString("label.user.nonpublic.fmt.txt"), userid, Main._wipLogonUser);
		// A null run status gives an empty status, which convertStatusToText turns into the
		// unknown-status text.
		String status = runStatus == null ? "" : runStatus.getLastRunStatus();

		statusString.append(user);
		statusString.append(STR_DASH);
		statusString.append(Main.getActiveProject().toString());
		statusString.append(STR_DASH);
		statusString.append(WorkspaceAction.getWorkspace().toString());
		statusString.append(STR_DASH);
		statusString.append(node);
		statusString.append(STR_DASH);
		statusString.append(CodeNodeFrame.this.convertStatusToText(status));

		return statusString.toString();
	}

	private String convertStatusToText(String status)
	{
		String retString = RB.getString("label.status.unknown.txt");
		if (status != null && !status.equals("")) {
			// The key is built from the lower-cased status, for example "COMPLETE" gives
			// "label.status.complete.txt".
			String statusLabel = "label.status." + status.toLowerCase() + ".txt";
			retString = RB.getString(statusLabel);
		} else {
			logger.debug("No status message received. Using default status of " + retString);
		}
		return retString;
	}

	protected RunStatus defaultMessageStatus()
	{
		// Both status fields default to "NONE" and are replaced only by stored values that are not
		// blank.
		RunStatus status = new RunStatus();
		status.setRunStatus("NONE");
		status.setLastRunStatus("NONE");
		// These casts require the node properties to hold Strings under RunStatus, LastRunStatus
		// and LastAlive.
		String statusStr = (String) properties.get("RunStatus");
		String lastRunStatusStr = (String) properties.get("LastRunStatus");
		String lastAliveStr = (String) properties.get("LastAlive");
		if (statusStr != null && !statusStr.trim().equals(""))
			status.setRunStatus(statusStr);
		if (lastRunStatusStr != null && !lastRunStatusStr.trim().equals(""))
			status.setLastRunStatus(lastRunStatusStr);
		if (lastAliveStr != null && !lastAliveStr.trim().equals(""))
		{
			try
			{
				// A LastAlive value that setLastAlive rejects is ignored, and the status is
				// returned without it.
				status.setLastAlive(lastAliveStr);
			} catch (Throwable t)
			{
			}
		}
		return status;
	}

	protected void notifyEMToUpdate()
	{
		try
		{
			// Tells the server the node needs to run again; failures are only printed.
			miningWorkspace.doRequest(node, "Em_SetStatus", "<Status NeedRun=\"Y\"/>");
		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before the constructor body, so these actions exist before
	 * initComponents binds them to menu items and buttons.
	 */
	private AbstractAction runNodeAction = new AbstractAction(RB.getString("action.runnode.txt"), createIcon("RunNode"))
	{
		public void actionPerformed(ActionEvent ae)
		{
			startNodeRun();
		}
	};

	private AbstractAction refreshAction = new AbstractAction(RB.getString("action.refresh.txt"), createIcon("Refresh"))
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// Refresh calls performUpdate on the training perspective only; exceptions are
				// reported, not thrown.
				trainingPerspective.performUpdate();
			} catch (Exception e)
			{
				ExceptionHandler.handle(e);
			}
		}
	};

	private AbstractAction saveAllAction = new AbstractAction(RB.getString("action.saveall.txt"), createIcon("SaveAll"))
	{
		public void actionPerformed(ActionEvent ae)
		{
		    boolean needsSave = false;
			ActionBinder binder = null;
			// Builds a status command with one Y/N flag per code perspective; for example, with
			// only score changed: <Status NeedTrain="N" NeedScore="Y" NeedReport="N"  />.
			StringBuffer command = new StringBuffer(32);
			command.append("<Status ");
			
            // train source
			command.append(CodeNodeFrame.TRAININGKEY);
			command.append("=\"");
			if (trainingPerspective.needsSaving())
			{
				trainingPerspective.saveSourceFile();
				command.append('Y');
				needsSave = true;
			} else
			{
				command.append('N');
			}
			command.append("\" ");
			
			// score source
			command.append(CodeNodeFrame.SCOREKEY);
			command.append("=\"");
			if (scorePerspective.needsSaving()) {
				scorePerspective.saveSourceFile();
				command.append('Y');
				needsSave = true;
				// A saved score source also sets ForceRun on the node properties.
				updateForceRunNodeProperties();
			} else
			{
				command.append('N');
				}
			command.append("\" ");
			
			// report source
			command.append(CodeNodeFrame.REPORTKEY);
			command.append("=\"");
			if (reportPerspective.needsSaving()) {
				reportPerspective.saveSourceFile();
				command.append('Y');
				needsSave = true;
			} else
			{
				command.append('N');
			}
			command.append("\"  />");

			// The properties perspective is saved through its own binder, whichever perspective is
			// active, and only when that binder provides a save action.
			binder = ((ActionBinderSupport) propertiesPerspective).getActionBinder();
			if (binder.provideActionFor(saveActionHolder))
				saveActionHolder.getAction().actionPerformed(null);

			// The status command is sent only when at least one code source was saved;
			// property-only saves send nothing.
			if (needsSave)
				try {
					miningWorkspace.doRequest(node, "Em_SetStatus", command.toString());
				} catch (ApplicationException e) {
					e.printStackTrace();
				}
		}
	};

	private AbstractAction resetWorkspaceAction = new AbstractAction(RB.getString("action.resetworkspace.txt"), createIcon("ResetWorkspace"))
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Reset only refreshes the status bar from the workspace run status, leaving the glass
			// pane as it is.
			updateStatusBar(false);
		}
	};

	private AbstractAction stopNodeAction = new AbstractAction(RB.getString("action.stopnode.txt"), createIcon("StopSign"))
	{
		public void actionPerformed(ActionEvent ae)
		{
			stopNodeRun();
		}
	};

	private AbstractAction stopCodeAction = new AbstractAction(RB.getString("action.stopcode.txt"), createIcon("Interrupt"))
	{
		public void actionPerformed(ActionEvent ae)
		{
			stopCodeRun();
		}
	};

	//=============================================================================

	protected void startNodeRun()
	{
		// The run itself is started on a worker pool thread through the workspace frame, which is
		// given this frame.
		Runnable task = new Runnable()
		{
			public void run()
			{
				WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
				wf.runNode(CodeNodeFrame.this);
			}
		};
		WorkerThreadPool.getInstance().execute(task);
		// The macro refresh runs immediately on the calling thread, without waiting for the run
		// started above.
		updateProperties();
	}

	protected void updateProperties()
	{
		String xml = "";
		Document doc;
		try
		{
			// Requests getCodeInfo again; request or parse failures are reported and leave the
			// macro model unchanged.
			xml = miningWorkspace.doRequest(node, "getCodeInfo", null);
			doc = null;
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			return;
		}
		try
		{
			doc = XML.parse(xml);
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			return;
		}
		Node root = doc.getDocumentElement();
		// Only the macro value map is rebuilt and handed to the model; the descriptors and views
		// built at construction are kept, and the returned XML is not used.
		createMacroVariablesXML(root);
		macroVariableModel.setProperties(macroVariableProperties);
	}

	public void stopNodeRun()
	{
		// Shows the cancel-pending message in the run status dialog before asking the workspace to
		// stop the run; the dialog must already exist from the run-start event.
		updateStatusBar(true);
		lastMsg = RB.getString("messages.diagram.status.cancelPending.txt");
		runStatusDialog.updateStatus(lastMsg);

		try
		{
			// Stop failures are reported, and the workspace actions are refreshed whatever
			// happens.
			miningWorkspace.stopRun();
		} 
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
		}
		finally
		{
			WorkspaceAction.refresh();
		}
		// Run controls are re-enabled and the node stop controls disabled even when stopping
		// failed.
		runNodeButton.setEnabled(true);
		runNodeMenuItem.setEnabled(true);
		stopNodeMenuItem.setEnabled(false);
		stopNodeButton.setEnabled(false);
	}

	public void stopCodeRun()
	{
	   // The cleanup code terminates any open comments and quoted strings,
	   // quits, and resets syscc to 0.
		
		final String cleanupSASCode = "/*; *\"; *'; */; quit; %let syscc=0;";

		// Nothing is stopped unless the user confirms with Yes.
		if (JOptionPane.showConfirmDialog(this,	RB.getString("messages.codenode.stopcode.txt"),
				RB.getString("titles.stopprocess.txt"),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			// SAS stop-----
			SASService stopSASService = null;
		    try
		    {
		        
			    // Stops through a session begun here, separate from the one kept in sasService.
			    stopSASService = Main.getActiveProject().beginSASSession();
			    stopSASService.stopRun();  
		    
		    }
		    catch(Exception e)
		    {
		    	ExceptionHandler.handle(e);
		    }
		    finally                           // reset the syscc to 0 after executing a "stop code"
		    {                                 // and reset session    
		    	try
		    	{
		    		// The cleanup code is submitted and the session ended even when stopping
		    		// failed; errors here are swallowed, including a null service when the session
		    		// did not start.
		    		VisualUtilities.submitSASCode(stopSASService, cleanupSASCode);
		    		Main.getActiveProject().endSASSession();
		    	}
		    	catch(Throwable t)
		    	{
		    	}
		    }
		}
	}
	
	//=============================================================================
	
	public void enableCodeRun(boolean isEnabled) {
		// Toolbar button and Run menu item always change together.
		runButton.setEnabled(isEnabled);
		runMenuItem.setEnabled(isEnabled);
	}
	
	public void enableStopCode(boolean isEnabled) {
		stopCodeButton.setEnabled(isEnabled);
		stopCodeMenuItem.setEnabled(isEnabled);
	}
	
	//=============================================================================

    public void enableVariablesTab(boolean isEnable)
    {
		// Does nothing when no variables tab was built.
		if (hasVariables)
		{
				inputPanel.getVariablesPerspective().enablePerspective(isEnable);
		}
    }

    public String getMetadataTable()
    {
    	return _metadataTable;
    }
    
    //=============================================================================

	public SASService startSasService()
	{
		// The first call begins a session and later calls return the same one; exit ends it.
		if (this.sasService == null)
        {
            this.sasService = Main.getActiveProject().beginSASSession();
        }
		
		return this.sasService;
	}
	
	//=============================================================================

	public SASService getSasService()
	{
		return this.sasService;
	}
	
	private void refreshVariableEditor() throws Throwable
	{
        if (hasVariables)
        {
            // Reopens the variable editor on the server, refreshes the model, then reopens and
            // refreshes the perspective's view; failures go to the caller.
            miningWorkspace.openVariableEditor(NodeAction.node, null, null, null);
            variablesModel.refresh();

		    inputPanel.getVariablesPerspective().openVariablesEditor();
            inputPanel.getVariablesPerspective().refreshExplore();
        }
	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	public void workspaceEvent(MiningWorkspaceEvent we)
	{
	    // Events 10 to 13 are handled here; every event, handled or not, then refreshes the
	    // workspace and node actions.
	    int id = we.getID();
		switch (id)
		{
			case 10: // run started: show the run status dialog
				// A new status dialog is created for each run start and replaces any earlier
				// reference.
				runStatusDialog = new CodeNodeRunStatusDialog(CodeNodeFrame.this, node, false);
				runStatusDialog.updateStatus(RB.getString("messages.diagram.status.running.codenode.txt"));
				runStatusDialog.setVisible(true);
				break;
			case 11: // run finished: refresh and bring the results viewer to front
				// Removing the listener here pairs with the addWorkspaceListener call in save(),
				// so later events are not received until the next save.
				miningWorkspace.removeWorkspaceListener(this);
				runStatusDialog.dispose();
				updateStatusBar(true);
				// The refresh is queued on the event dispatch thread: variables editor, result
				// logs, then bringing this node's results viewer to the front when it exists.
				SwingUtilities.invokeLater(new Runnable() 
				{
					public void run()
					{
						try
						{
							refreshVariableEditor();	
						}
						catch (Throwable t)
						{
							ExceptionHandler.handle(t);
						}
						updateResultsLogs();
						WorkspaceFrame df = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace); 
						DefaultResultsViewer viewer = df.getDefaultResultsViewer(NodeAction.node);
						if(viewer!=null)
							viewer.toFront();
					}
				});
				
				// The variables tab is enabled again right away, before the queued refresh has
				// run.
				enableVariablesTab(true);
				break;
			case 12:
			case 13: // run ended otherwise: refresh only
				// Same teardown as a finished run, but the queued refresh does not bring a results
				// viewer forward.
				miningWorkspace.removeWorkspaceListener(this);
				updateStatusBar(true);
				runStatusDialog.dispose();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						try
						{
							refreshVariableEditor();
						}
						catch (Throwable t)
						{
							ExceptionHandler.handle(t);
						}
						updateResultsLogs();
					}
				});
				enableVariablesTab(true);
				break;
		}
		WorkspaceAction.refresh();
		NodeAction.refresh();
	}

	protected void updateResultsLogs()
	{
		// Each code perspective loads its own run log: EMTRAIN.log, EMSCORE.log or EMREPORT.log.
		trainingPerspective.updateResultsLog("EMTRAIN.log");
		scorePerspective.updateResultsLog("EMSCORE.log");
		reportPerspective.updateResultsLog("EMREPORT.log");
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////

	public AbstractAction getSaveAllAction()
	{
		// confirmExit, confirmRunNode and save() fetch the action through this getter, so they
		// follow a replacement.
		return saveAllAction;
	}
	
	public void setSaveAllAction(AbstractAction saveAllAction)
	{
		// The menu item and toolbar button were bound to the original action when the menus were
		// built and are not rebound here.
		this.saveAllAction = saveAllAction;
	}
}
