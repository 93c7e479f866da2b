/*
 * A non-modal dialog for editing a code node's training SAS program. layoutWidgets_temp runs from
 * init before the superclass init. It asks the workspace for the node's code info XML and takes
 * the program file path from the TrainCode attribute. It turns the grouped Name/Value macro
 * variables into generated component XML that feeds a property sheet, loads a second sheet of
 * macros from the CodeNodeMacros.xml resource, and reads the program into the editor.
 * doDataExchange writes the text back and flags the node to rerun, while the Run button submits
 * the text at once. A failure during layout sets _error, so init returns false.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;

public class CodeNodeCodeEditor extends CustomEditor implements ActionListener {
	private com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor _editor;  // the single text area
    /**
     * Set when the code info request, its parsing, a component map build or the variables tab
     * fails; init then reports failure even if the superclass init succeeded.
     */
    private boolean _error = false;
    private String  _node;
    /**
     * Set when the program file could not be read, so that saving an editor left blank does not
     * write empty text over that file.
     */
    private boolean _readFailed = false;
    private PropertySheetDnD	_propertySheet;
    	protected PropertySheetDnD	macrosSheet;
    private PropertySheetModel  _propertySheetModel;
    /**
     * Path taken from the TrainCode attribute; it is read into the editor during layout and
     * written back by doDataExchange.
     */
    private String              _sourceFile;
    private MiningWorkspace		_ws;
    private JButton				btnRunNow;
    private final static Logger logger = Logger.getLogger(CodeNodeCodeEditor.class);
    private SplittableTabbedPane splitTabbedPane;
    /**
     * Tabs are added in the order macro variables, macros, code, so tab index 2 here is the code
     * tab, split with its divider at 171.
     */
    private static final String	DEFAULT_SPLIT_PANE_STATE = //
	"<Splits selectedTab=\"0\" >"+
		"<Split tabIndex=\"2\" splitDirection=\"2\" dividerLocation=\"171\"></Split>"+
	"</Splits>";
    
    /**
     * The SASCode component bundle and the shared VisualUtilities bundle are combined so that
     * every key used in this dialog resolves through one lookup.
     */
    private static ResourceBundle RB = new ChainedResourceBundle(
    		new ResourceBundle[] { 
    				ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.SASCode"),
    				VisualUtilities.RB }, true);
    
    // original column metadata model and viewer
    private VariablesModel m_columnMetadataModel;
    private VariablesComponent m_editor;

    
 
    /**
     * btnRunNow is the only control that registers this listener, so this runs on Run. A trivial
     * data step is placed before the editor text and the whole string is submitted. Only a
     * non-null, non-zero SYSERR shows the error dialog, and a null SYSERR counts as success.
     */
    public void actionPerformed(ActionEvent ae) {
		String txt = _editor.getText();
		try {
			
			SASServiceStatus status = _ws.submitSASCode("data _null_;run;\n" + txt);
			Integer syserr = status.getSYSERR();
			if (syserr != null && syserr.intValue() != 0) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.submit.error.txt"),
					RB.getString("titles.submiterror.txt"), JOptionPane.ERROR_MESSAGE);
			}
		}
    	catch(Throwable e) {
    		ExceptionHandler.handle(e);
    	}
    }
    /**
     * Loading does nothing here because the text is read during layout. Saving splits on newlines,
     * and String.split drops trailing empty strings, so blank lines at the end are not written.
     * The node is marked NeedRun only after the file write succeeds. Any failure is reported and
     * returns false.
     */
    public boolean doDataExchange(boolean saveToModel) {
    	if(saveToModel) {
    		if(_readFailed && _editor.getText().trim().length() == 0) return true;
    		java.util.List<String> lines = Arrays.asList(_editor.getText().split("\n"));
    		try {
    			_ws.writeTextFile(_sourceFile, lines);
    			_ws.doRequest(_node, "Em_SetStatus", "<Status NeedRun=\"Y\"/>");
    		}
    		catch(Throwable e) {
    			ExceptionHandler.handle(e);
    			return false;
    		}
    	}
    	return true;
    }
    /**
     * Run is listed before the inherited OK and Cancel. Creating the button here with this as its
     * listener is what routes its clicks to actionPerformed.
     */
    protected List <JButton> getButtons() {
        List <JButton> list = new ArrayList <JButton>();
        btnRunNow = new JButton(RB.getString("buttons.code.run.txt"));
        btnRunNow.addActionListener(this);
        list.add(btnRunNow);
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }
    /**
     * Layout has to run first because it builds _editor and may set _error, which decides the
     * result here.
     */
    public boolean init() {
        layoutWidgets_temp();
        boolean initialized =  super.init();
        if(!initialized) return false;
        else return !_error;
    }
    public Dimension getDefaultSize()         { return getDefaultLargeSize(); }
	/**
	 * The workspace and node are read from NodeAction's static state at this moment. Each early
	 * return after a failure leaves the dialog without its tabs and with _error set.
	 */
	protected void layoutWidgets_temp() {
       super.layoutWidgets();
       setResizable(true);
       VisualUtilities.center(this);
       String xml = "";
       _ws = NodeAction.getWorkspace();
       _node = NodeAction.node;
       try { 
    	   xml = _ws.doRequest(_node, "getCodeInfo", null);    
       }
       catch(Throwable e) {
    	   ExceptionHandler.handle(e);
	   _error = true;
	   return;
       }
       logger.debug("xml from getCodeInfo=\n" + xml);
       org.w3c.dom.Document doc = null;
       try { 
    	   doc = XML.parse(xml);
       }
       catch(Throwable e) {
    	   ExceptionHandler.handle(e);
	   _error = true;
	   return;
       }
       org.w3c.dom.Node root = doc.getDocumentElement();
       NamedNodeMap attrs = root.getAttributes();
       _sourceFile = XML.getAttribute(attrs, "TrainCode");
       // find the macro variables element...
       org.w3c.dom.NodeList children = root.getChildNodes();
       org.w3c.dom.Node  macros = null;
       // The first element child of the root is taken as the macro container, and whitespace text
       // nodes in between are skipped.
       for(int i = 0; i < children.getLength() && macros == null; i++) {
    	   org.w3c.dom.Node child = children.item(i);
    	   if(child.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) continue;
    	   macros = child;
       }
       // macs_l keeps one map per group, in document order, holding "name" and the list of its
       // macro names. macroProperties maps each name to its value across all groups. If a name
       // repeats, the later value wins but the name stays listed in each group.
       ArrayList macs_l = new ArrayList();
       Map macroProperties = new HashMap();
       _editor = new com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor(this);
       _editor.setLineNumbers(true);
      
       mainPanel.setLayout((new java.awt.BorderLayout()));
       
       org.w3c.dom.NodeList groups = macros.getChildNodes();
       for(int i = 0; i < groups.getLength(); i++) {
    	   org.w3c.dom.Node group = groups.item(i);
    	   if(group.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) continue;
    	   Map group_m = new HashMap();
    	   macs_l.add(group_m);
    	   String groupName = group.getNodeName();
    	   group_m.put("name", groupName);
    	   ArrayList m_l = new ArrayList();
    	   group_m.put("macros", m_l);
    	   org.w3c.dom.NodeList macroDefs = group.getChildNodes();
    	   for(int k = 0; k < macroDefs.getLength(); k++) {
    		   org.w3c.dom.Node macroDef = macroDefs.item(k);
        	   if(macroDef.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) continue;
        	   NamedNodeMap pairs = macroDef.getAttributes();
        	   String name = XML.getAttribute(pairs, "Name");
        	   String value = XML.getAttribute(pairs, "Value");
        	   // Macro elements without a Name attribute are left out of both the sheet and the
        	   // groups.
        	   if(name != null) {
            	   macroProperties.put(name, value);	
            	   m_l.add(name);
        	   }
    	   }
       }    	   	   
       // For a group element G containing a macro named A, the builder emits a Property A
       // described by key macrovars.A.desc.txt. It also emits a Group G with keys
       // macrovars.group.G.txt and macrovars.group.G.desc.txt, holding a PropertyRef to A.
       // Property order follows HashMap iteration, and group order follows the document.
       StringBuffer buf = new StringBuffer();
       buf.append("<Components><Component type=\"Java\" name=\"Link\" resource=\"com.ralnoro.analytics.eminer.components.SASCode\" displayName=\"properties.arrow.name.txt\" description=\"properties.arrow.name.desc.txt\"><PropertyDescriptors>");
       Iterator iterator = macroProperties.keySet().iterator();
       String template = "<Property name=\"{0}\" displayName=\"{1}\" description=\"{2}\" type=\"String\" edit=\"N\"/>";
       String descTemplate = "macrovars.{0}.desc.txt";
       while(iterator.hasNext()) {
    	   String name = (String)iterator.next();
    	   String desc = MessageFormat.format(descTemplate, new Object[] {name});
    	   // Text looked up from the bundle is normalized before it is placed inside an XML
    	   // attribute value.
    	   desc = XML.normalize(RB.getString(desc));
    	   buf.append(MessageFormat.format(template, new Object[] { name, name, desc }));
       }
       buf.append("</PropertyDescriptors>");
       buf.append("<Views>");
       buf.append("<View name=\"Basic\">");
       String displayNameTemplate = "macrovars.group.{0}.txt";
       descTemplate = "macrovars.group.{0}.desc.txt";
       template = "<Group name=\"{0}\" displayName=\"{1}\" description=\"{2}\">";
       // One array is reused for every group, because each MessageFormat call reads it before the
       // next assignment.
       Object[] args = new String[1];
        for(int i = 0; i < macs_l.size(); i++) {
        	Map group_m = (Map)macs_l.get(i);
        	String name = (String)group_m.get("name");
        	args[0] = name;
        	String displayName = MessageFormat.format(displayNameTemplate, args);
        	displayName = XML.normalize(RB.getString(displayName));
        	String desc = MessageFormat.format(descTemplate, args);
        	desc = XML.normalize(RB.getString(desc));
        	buf.append(MessageFormat.format(template, new Object[] { name, displayName, desc }));
        	ArrayList m_l = (ArrayList)group_m.get("macros");
        	for(int k = 0; k < m_l.size(); k++) {
        		buf.append("<PropertyRef nameref=\"").append((String)m_l.get(k)).append("\"/>");
        	}
        	buf.append("</Group>");
        }
       buf.append("</View></Views></Component></Components>");
       
       // create the property sheet that holds the macro variables list...
       JPanel propertySheetPanel = new JPanel();
       _propertySheetModel = new PropertySheetModel();
       _propertySheetModel.setPropertyTitle(RB.getString("header.macrovariable.txt"));
       _propertySheetModel.setValueTitle(RB.getString("header.value.txt"));
       // The pattern argument is &{0} here and %{0} on the macros sheet, matching SAS syntax for
       // referencing a macro variable and for calling a macro.
       _propertySheet = new PropertySheetDnD(_propertySheetModel, "&{0}");
       VisualUtilities.setup(_propertySheet);
       
       propertySheetPanel.setLayout(new BorderLayout());
       JScrollPane jsp = new JScrollPane(_propertySheet);
       propertySheetPanel.add(jsp, "Center");
       PropertyDescriptionPanel propDescPanel = new PropertyDescriptionPanel(_propertySheet);
       JSplitPane propertiesPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, propertySheetPanel, propDescPanel);
       propertiesPanel.setDividerLocation(400);
       propertiesPanel.setOneTouchExpandable(true);
       
       ComponentInfo cinfo = null;
       try {
		// The key "Link" must match the name attribute written into the generated Component
		// element.
		cinfo = (new ComponentMap(XML.parse(buf.toString()))).get("Link");
       }
       catch(Throwable t) {
    	   ExceptionHandler.handle(t);
    	   _error = true;
    	   return;
       }
       _propertySheetModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
       // Values come from the code info XML, and the view lays them out by the generated groups.
       _propertySheetModel.setProperties(macroProperties);
       _propertySheetModel.setView(cinfo.getView("Basic"));

       // create macros tab
       PropertySheetModel macrosModel = new PropertySheetModel();
       macrosModel.setPropertyTitle(RB.getString("header.macro.txt"));
       macrosSheet = new PropertySheetDnD(macrosModel, "%{0}");
       JPanel macrosPanel = new JPanel();
       macrosPanel.setLayout(new BorderLayout());
       JScrollPane jsp2 = new JScrollPane(macrosSheet);
       macrosPanel.add(jsp2, "Center");
       PropertyDescriptionPanel macrosDescPanel = new PropertyDescriptionPanel(macrosSheet);
       JSplitPane macrosPropertiesPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, macrosPanel, macrosDescPanel);
       macrosPropertiesPanel.setDividerLocation(400);
       macrosPropertiesPanel.setOneTouchExpandable(true);
       
       // The macro list is a static resource looked up next to this class, not data from the
       // server.
       InputStream istream = CodeNodeCodeEditor.class.getResourceAsStream("CodeNodeMacros.xml");
       try {
		doc = XML.parse(istream);
       }
       catch(Throwable t) {
    	   ExceptionHandler.handle(t);
    	   _error = true;
    	   return;
       }

       cinfo = (new ComponentMap(doc)).get("CodeNodeMacros");
       cinfo.applyResource();
       macrosModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
       macrosModel.setView(cinfo.getView("Basic"));
       // Removes the view's third column, index 2, from the macros sheet, while the model keeps
       // it.
       macrosSheet.removeColumn(macrosSheet.getColumnModel().getColumn(2));
       
       // Each sheet starts with its first row selected.
       macrosSheet.setRowSelectionInterval(0, 0);
       _propertySheet.setRowSelectionInterval(0, 0);
       
       
       this.splitTabbedPane = new SplittableTabbedPane();
       this.splitTabbedPane.addTab(RB.getString("macrovariables.txt"), propertiesPanel);
       this.splitTabbedPane.addTab(RB.getString("macros.txt"), macrosPropertiesPanel);
       this.splitTabbedPane.addTab(RB.getString("code.txt"), _editor);
       
       // The fourth tab, a read-only viewer of the node's variables, is added only when the
       // workspace reports that the VariableSet table exists.
       String table = (String) this.getProperties().get("VariableSet");
   	   if(_ws.doesTableExist(table)) {
   		   try {
   			this.addOriginalVariableTableTab();	
   		   } catch (Throwable e) {
   			 	e.printStackTrace();
   		   		ExceptionHandler.handle(e);
   		   		_error = true;
   		   		return;
   		   }
   	   }
   	   
   	   
   	// The saved split state is applied only after every tab is added, because it refers to tab
   	// indexes. Selecting the editor afterwards overrides the state's selectedTab of 0.
   	String state = DEFAULT_SPLIT_PANE_STATE;
	this.splitTabbedPane.setState(state);
	this.splitTabbedPane.setSelectedTab(_editor);
	
	mainPanel.add(this.splitTabbedPane, BorderLayout.CENTER);

   	   this.setModal(false);
	   this.setTitle(RB.getString("code.txt"));
	   // A read failure is only logged. The editor stays empty and _readFailed protects the file
	   // from being blanked on save.
	   try {
    	   StringBuffer txt = _ws.readTextFile(_sourceFile);
    	   _editor.setText(txt.toString());
    	   // Make sure the document is scrolled to the top.
    	   _editor.getDelegate().getEditorPane().setCaretPosition(0);
       }
       catch(Throwable e) {
    	   logger.info(e.getMessage());
    	   _readFailed = true;
       }
 
       
    }

	/**
	 * Both the model and the viewer are kept in fields so that term can dispose of them.
	 */
	private void addOriginalVariableTableTab() throws Exception {
		// add the original column metadata editor...
		m_columnMetadataModel = VisualUtilities.getVariablesModel(WorkspaceAction.getWorkspace(), NodeAction.node);
		m_editor = new VariablesComponent(m_columnMetadataModel);
        m_editor.setReadOnly(true); 
        
        this.splitTabbedPane.addTab(RB.getString("vartab.txt"), m_editor);
	}
	protected boolean promptOnClose() {
		return true;
    }
	/**
	 * Focus moves to the code editor only after the superclass postinit has run.
	 */
	protected void postinit() {
		  super.postinit();
		  _editor.getDelegate().setFocus();
	  }
	  /**
	   * Each resource is released and its field nulled. The listener is detached from the Run
	   * button, and the tab pane and main panel are emptied before the superclass term.
	   */
	  public void term() {
		  if (this.m_editor != null) {
	            m_editor.dispose();
	            m_editor = null;
	        }
	        if (this.m_columnMetadataModel != null) {
	            m_columnMetadataModel.dispose();
	            m_columnMetadataModel = null;
	        }
		 if (_propertySheet != null) {
			 _propertySheet.cleanup();
		 }
		 _propertySheet = null;
		 if (macrosSheet != null) {
			 macrosSheet.cleanup();
		 }
		 macrosSheet = null;
		 if (btnRunNow != null) {
			 btnRunNow.removeActionListener(this);
		 }
		 if (splitTabbedPane != null) {
			 splitTabbedPane.removeAll();
		 }
		 mainPanel.removeAll();
		 super.term();
	  }
	 
}
