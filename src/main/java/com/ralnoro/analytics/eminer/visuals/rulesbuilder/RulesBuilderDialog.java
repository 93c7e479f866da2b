/*
 * Modal editor dialog that hosts a RulesBuilderUI for the current workflow node. init captures the
 * workspace and node from the static action holders. _layoutWidgets then asks the workspace for
 * the node's training table and, with a getFileName request, for its rule tables, and gathers
 * names and existence flags into a properties map from which the UI is built. OK runs the UI's
 * save under ProcessRunner, promptOnClose asks the UI whether rules changed, and term disposes the
 * UI and drops the map.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ComponentProvider;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.RulesBuilderUI;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RulesBuilderDialog extends CustomEditor {

	/**
	 * KEY_NAME, a key name and TYPE_DATA_KEY concatenate into one request element, for example
	 * <Key Name="OUTCOME" Type="DATA"></Key>.
	 */
	private final static String TYPE_DATA_KEY = "\" Type=\"DATA\"></Key>";

	private final static String KEY_NAME = "<Key Name=\"";
	
	
	
    private static final long serialVersionUID = 4414521934936211903L;
	
	/**
	 * m_nodeid and m_workspace are captured in init; getDataTable and getRulesTables read the
	 * static holders again instead.
	 */
	private String             	m_nodeid;
	private MiningWorkspace    	m_workspace;
	private RulesBuilderUI rulesBuilder;
	private static Logger 		logger = Logger.getLogger(RulesBuilderDialog.class);	
    private String _variablesTable;
    /**
     * Shared configuration for RulesBuilderUI: filled by _layoutWidgets and traverseNode, handed
     * to the UI's constructor, and cleared in term.
     */
    private Map properties;
    /**
     * Only getDataTable writes this, and only ever to true.
     */
    private boolean isDataTableExists = false;
    /**
     * Written by traverseNode from the SAMPLE_DATA entry and by getSampleDataTable from the
     * SampleTable element; it starts as false.
     */
    private boolean isSampleTableExists = false;



	
	/**
	 * Nothing is built here; the dialog is set up by init.
	 */
	public RulesBuilderDialog() {
	
	}
	
	public boolean init() {
		this.setModal(true);
        // These fields must be set before _layoutWidgets, which uses m_workspace to check the
        // table.
        m_workspace = WorkspaceAction.getWorkspace();
        m_nodeid    = NodeAction.node;
		
        // Any Throwable while building the layout, including a missing training table, is shown in
        // an error dialog and reported as false instead of propagating.
        try {
        	_layoutWidgets();
        	
        	updateButtonPanel();
        	
        	
        	
        	this.setSize(750, 600);
        	this.setTitle(RB.getString("rulesbuilder.dlg.title.txt"));

        	this.setResizable(true);
            VisualUtilities.center(this);
                    	
            return true;
        }        
        catch (Throwable e) {  
            ExceptionHandler.handle(e.getLocalizedMessage(), RB.getString("rulesbuilder.RulesbuilderErrordialog.title.txt"));
            
            return false;
        }
	}
	
	/**
	* Only the OK and Cancel buttons are shown.
	*/
	@Override
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	private void _layoutWidgets() throws PlatformException, SQLException, RulesBuilderException, Exception{
		
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.LINE_AXIS));
        ComponentProvider compProvider = new EMRulesBuilderComponentProvider();
        
        // getDataTable also sets isDataTableExists and opens the table through TableOpener.
        String dataTable = getDataTable();

        _variablesTable = dataTable;
        // An empty name triggers VisualUtilities.updateNode() and one retry. Only the retried name
        // is checked with doesTableExist, and a table that still does not exist aborts with
        // RulesBuilderException.
        if ( _variablesTable == null || _variablesTable.length() == 0 ) {
            VisualUtilities.updateNode();
           _variablesTable = getDataTable();
           if (!m_workspace.doesTableExist(_variablesTable))
           {
               throw new RulesBuilderException(RB.getString("messages.rulesbuilder.traintable.txt"));	

           } 
       	}
               
        // Logs the first lookup's result, which can differ from _variablesTable after a retry.
        logger.debug(" RulesBuilderDialog:_layoutWidgets:   dataTable >> " + dataTable + "\n");
        properties = new HashMap();
        
        properties.put("COMPONENT_PROVIDER", compProvider);
        properties.put("DATA_TABLE", _variablesTable);
        properties.put("CODE_VISIBLE", Boolean.TRUE);
        properties.put("WORKSPACE_SESSION", WorkspaceAction.getWorkspace());
        
        // The boolean is boxed here, so the map holds the flag's value as it stands now.
        properties.put("IS_DATA_TABLE_EXIST", isDataTableExists);
        // getRulesTables must run at this point: it adds the rule table names to properties and
        // sets isSampleTableExists, which the next line records, all before RulesBuilderUI reads
        // the map.
        getRulesTables();
        properties.put("IS_SAMPLE_TABLE_EXIST", isSampleTableExists);
        
        rulesBuilder = new RulesBuilderUI(properties);
        mainPanel.add(rulesBuilder);
  	}
	
	
	
	
	public void getRulesTables() {
    	try {
    		String m_nodeid    = NodeAction.node;
	
			StringBuffer	buf = new StringBuffer(256);
			// Asks for the names of five DATA keys and the RULESCODE FILE key; traverseNode reads
			// the answers from FILE elements under each FILES child of the reply's root.
			buf.append("<_ROOT_><ARGS><Keys>");
			
			buf.append(KEY_NAME);
			buf.append("RULETREE");
			buf.append(TYPE_DATA_KEY);
			
			buf.append(KEY_NAME);
			buf.append("OUTCOME");
			buf.append(TYPE_DATA_KEY);
			
			
			buf.append(KEY_NAME);
			buf.append("EXPRESSION");
			buf.append(TYPE_DATA_KEY);
			
			buf.append(KEY_NAME);
			buf.append("CHARVAR");
			buf.append(TYPE_DATA_KEY);
			
			buf.append(KEY_NAME);
			buf.append("SAMPLE_DATA");
			buf.append(TYPE_DATA_KEY);
			
			buf.append(KEY_NAME);
			buf.append("RULESCODE");
			buf.append("\" Type=\"FILE\"></Key>");
			
			
			
			buf.append("</Keys></ARGS></_ROOT_>");
			
		
		
			logger.debug("buf.toString() >>>" + buf.toString());
		
        String xml = m_workspace.doRequest(m_nodeid, "getFileName", buf.toString());
	
        logger.debug("OUTPUT Reules=========== " + xml);
        
        Document doc = XML.parse(xml);
        
        Node root = doc.getDocumentElement();
        
        NodeList _nodeListKeys = root.getChildNodes();
       
        
        for (int i=0; i < _nodeListKeys.getLength();i++) {
        	 Node filesNode = _nodeListKeys.item(i);
        	 
        	 if (filesNode.getNodeName().equalsIgnoreCase("FILES")) {
        		 traverseNode(filesNode.getChildNodes());
        	 }               
         }
       
    	}     	catch (Throwable e) {
		// Failures are printed and reported but not rethrown, so _layoutWidgets continues with
		// whatever keys traverseNode had added before the error.
		e.printStackTrace();
        		    ExceptionHandler.handle(e.getMessage());
    	}
	}
	

	  /**
	   * Handles FILE elements in reply order and stops at the first non-RULESCODE entry with a
	   * blank Name or an Exist other than Y, ignoring case. If RULETREE exists but OUTCOME follows
	   * with Exist="N", only RULETREE reaches properties. A SAMPLE_DATA entry after OUTCOME is
	   * never read, so isSampleTableExists keeps its earlier value.
	   */
	  private void traverseNode(NodeList nodeListKeys) {
			int keysLength = nodeListKeys.getLength();
			Node fileNode = null;
			NamedNodeMap attrs = null;
			String strFileKey = null;
			String strFileName = null;
			String strFileExists = null;
	        
	        for (int i=0; i < keysLength;i++) {
	        	fileNode = nodeListKeys.item(i);
	        	if (fileNode.getNodeName().equalsIgnoreCase("FILE")) {
	        		attrs = fileNode.getAttributes();
	        		strFileKey = XML.getAttribute(attrs,"Key");
	        		strFileName = XML.getAttribute(attrs,"Name");
	        		strFileExists = XML.getAttribute(attrs,"Exist");
	        		
	        		// Only the SAMPLE_DATA element sets the flag, from its Name and Exist attributes.
	        		if (strFileKey.equals("SAMPLE_DATA") && (strFileName == null ||
	        				strFileName.trim().length() < 1 || strFileExists == null || !strFileExists.toUpperCase().equals("Y")))
	        		{
	        			isSampleTableExists = false;
	        		}
	        		else if (strFileKey.equals("SAMPLE_DATA")) {
	        			isSampleTableExists = true;
	        		}
	        		
		        	 // stop at the first missing table; the rules code file is always taken
		        	 if (!(strFileKey.equals("RULESCODE")) && (strFileName == null ||
		        		strFileName.trim().length() < 1 || strFileExists == null || !strFileExists.toUpperCase().equals("Y"))) 
		        	   {
		        		 break;
		        	   } else {
		        		   // Maps the key, such as OUTCOME, to the returned name; RULESCODE is
		        		   // stored even when its Name is blank or null.
		        		   properties.put(strFileKey, strFileName); 
		           } 
			   	}
	        }
	    
	  }
	
	 public String getDataTable() throws ApplicationException, XMLParseException {
	    	String _dataTable = null;
	    	MiningWorkspace m_workspace = WorkspaceAction.getWorkspace();
	    	String m_nodeid         = NodeAction.node;
	    	// No arguments are sent; the table name is taken from the root element's Name
	    	// attribute.
	    	String xml = m_workspace.doRequest(m_nodeid, "getTrainingTable", null);
	    	Document doc = XML.parse(xml);
	    	Node root = doc.getDocumentElement();
			NamedNodeMap attrs   = root.getAttributes();
			String trainingTable = XML.getAttribute(attrs, "Name");
			// An empty name leaves isDataTableExists as it was, and TableOpener.setup is still
			// called with that name.
			if(trainingTable.length()!=0){
				isDataTableExists = true;
			}
			_dataTable = trainingTable;
			
			TableOpener m_opener = new TableOpener(m_workspace);
	        m_opener.setup(_dataTable);
	        return _dataTable;
	    }
	 
	 /**
	  * Sends Em_CreateSample and counts only element children named SampleTable, whose name and
	  * exists attributes are lower-case. When there are several, the last one's values win. An
	  * error raised before the name is taken is reported and yields null.
	  */
	 public String getSampleDataTable() {
			String _sampleTable = null;
			try {
				 
					String xml = m_workspace.doRequest(m_nodeid, "Em_CreateSample",null);
					
			        logger.debug("SampleDataTable:   xml >>> "  + xml);
			       
			        Document doc = XML.parse(xml);
			       
			        Node root = doc.getDocumentElement();
				
				NodeList children = root.getChildNodes();
				
				int nodeLength = children.getLength();
				
				String exists = null;
				String name = null;
				
				NamedNodeMap childAttrs = null;
				
				for (int i = 0; i < nodeLength; i++) {
				    Node child = children.item(i);
				    
				    
				    if((child.getNodeType() == Node.ELEMENT_NODE) && 
				            child.getNodeName().equals("SampleTable")) {
				    	childAttrs = child.getAttributes();
	                    name = XML.getAttribute(childAttrs, "name");
	                    exists = XML.getAttribute(childAttrs, "exists");
	                    isSampleTableExists = isTableExists(exists);
	                    
				    }
				 }
				 _sampleTable = name;
        	    		
				 TableOpener m_opener = new TableOpener(m_workspace);
				 m_opener.setup(_sampleTable);
				 
			} catch (Throwable e) {
        			    ExceptionHandler.handle(e.getMessage());
			}
			
		   return _sampleTable;	
	 }
	 
	 
	 
	@Override
	protected boolean doDataExchange(boolean saveToModel) {
		try {
			// Closing without saving writes nothing and returns false; otherwise the UI's save
			// runs under ProcessRunner with an update message, and ProcessRunner's result is
			// returned.
			if (!saveToModel)
				return saveToModel;			
			
			return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
				
				public void run() throws Throwable {
					rulesBuilder.save();
				}},RB.getString("rulesbuilder.Rulesbuilderdialog.Updatemessage.txt"),this);
			
			
		} catch (Exception e) {
			ExceptionHandler.handle(e.getMessage());
			return saveToModel;
		}
	}
    
    
    public boolean isIsDataTableExists() {
        return isDataTableExists;
    }
    
    /**
     * Only the exact string "N" means missing; "n", "" or any other text counts as existing, and
     * null throws NullPointerException.
     */
    public boolean isTableExists(String exists)
	{
		if (exists.equals("N"))
		{
			return false;
		}
		return true;
	}
    
    
    public void term() {
		// The null checks let term run after an init that failed before the UI or the map was
		// created; the UI is disposed before the shared map is cleared.
		if (rulesBuilder != null) rulesBuilder.dispose();
		rulesBuilder = null;
		if (properties != null) properties.clear();
		properties = null;
		super.term();
	}
    
    protected boolean promptOnClose() {
		// Asks for confirmation on close only when the UI reports changed rules.
		if (rulesBuilder.areRulesChanged()) {
			return true;
		}
		else return false;
	}
}
