/*
 * Property-sheet cell that opens a table editor dialog for a node property. showDialog runs
 * showDialogInternal under ProcessRunner with a processing title. showDialogInternal reads the
 * TableEditorControl settings and calls openTable for the first "Open" action, then builds the
 * dialog from the map that openTable fills. openTable updates or refreshes the node, sends an
 * openTable request to the workspace, and parses the XML reply for the table names. The dialog is
 * shown through EMDialog only when all of this succeeds.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.text.MessageFormat;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableEditorCell extends DialogCell{
    private String _datasetName;
    private String _choiceListDatasetName;
    /**
     * Replaced with a new map on each successful openTable and handed to the dialog by
     * showDialogInternal.
     */
    private HashMap map;
    public static final String TABLE_NAME = "Table";
    public static final String PROPERTY_NAME = "PropertyName";
    public static final String CHOICE_TABLE_NAME = "ChoiceTable";
    public static final String RESOURCE_NAME = "ResourceName";
    public static final String IS_ORDERINGEDITOR = "OrderingTable";
    private boolean _isDynamicControl = false; 
    private String _isOrderEditor = "N";
    public static String CHOICE_KEY_NAME = "Key";
    private String _choiceKeyVar = null;
    protected TableEditorDialog dialog;
    protected TableEditorControl control;
    private String propertyDisplayName = null;


    public void showDialog() {
        // Index 0 records whether the dialog was prepared and index 1 holds the
        // EMDialog.initDialog result; an array lets the anonymous Process write back into this
        // method.
        final boolean[] show = new boolean[2];
        ProcessRunner.run(new Process() {
            public void run() throws Throwable {
                show[0] = showDialogInternal();
                if (show[0])
                	show[1] = EMDialog.initDialog(dialog);
            }
        }, RB.getString("titles.processing.txt"), Main.window);
        // Shown only if showDialogInternal returned true; show[1] carries the initDialog result
        // into showDialog.
        if (show[0]) {
        	EMDialog.showDialog(dialog, show[1]);
        }
    }
    private boolean showDialogInternal()
    {
    	// get the table editor settings from the property control
    	propertyDisplayName = getPropertyDescriptor().getDisplayName();
    	control = (TableEditorControl)getPropertyDescriptor().getControl();
		 _isOrderEditor = control.isOrderingEditor();
		 _choiceKeyVar = control.getChoicekeyVariable();
		 boolean bOpenTable = false;
		 try {
			 ActionDescriptor[] actionDescriptors = control.getActionDescriptors();
			 // Only the first action whose type is "Open", in any case, is used, and its name is
			 // sent as EmAction by openTable.
			 for(int i=0; i<actionDescriptors.length; i++) {
				 if(actionDescriptors[i].getActionType().equalsIgnoreCase("Open"))
				 {
					 bOpenTable = openTable(control.getKey(),
							 				control.getChoiceKey(),
							 				actionDescriptors[i].getActionName());
					 break;
				 }
			 }
			 // no "Open" action found, or the table could not be opened
			 if(!bOpenTable) return false;
		 } catch(Throwable ex) {
			 // Failures that escape openTable or the descriptor lookup show a fixed
			 // data-not-exists message and abort the dialog.
			 ExceptionHandler.handle(
					 RB.getString("messages.tableeditorcell.datanotexists.txt"),
					 RB.getString("title.tableeditorcell.datanotexists.txt"));
			 return false;
		 }
       
        // Reached only after openTable returned true, so map has just been rebuilt when
        // PROPERTY_NAME is added.
        createTableEditor();
        map.put(PROPERTY_NAME, getPropertyDescriptor().getDisplayName());
        dialog.setValue(map);
        dialog.setModal(true);
        return true;
    }
    
    
    public void createTableEditor()
    {
        dialog = new TableEditorDialog(control);
    }
   
    /**
     * Returns the launcher's current text rather than a stored value.
     */
    public Object getValue(){
        return dialogLauncher.getText();
    }
    
    @SuppressWarnings("unchecked")
	public boolean openTable(String tableName, String choiceTableName, 
    						 String actionName) throws PlatformException, ApplicationException {
        
        try {
            MiningWorkspace workspace = WorkspaceAction.getWorkspace();
            String nodeid = NodeAction.node;
            // refresh the node properties for openRefreshMeta, otherwise update the node
            if("openRefreshMeta".equalsIgnoreCase(actionName)) {
                VisualUtilities.refreshNodeProperty();
            }else {
            	boolean update = VisualUtilities.updateNode();
            	if(!update) return false;
            }
			StringBuffer buf = new StringBuffer(150);
			buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><_ROOT_><ARGS ");
			// ChoiceKey is added only for a non-blank name. For example, table "T" with no choice
			// key and action "Open" yields <_ROOT_><ARGS EmAction="Open" Key="T" ></ARGS></_ROOT_>
			// after the XML declaration.
			if( choiceTableName != null && !choiceTableName.trim().equals("") ) {
				buf.append("ChoiceKey=\"" + choiceTableName + "\" ");
			}
			buf.append("EmAction=\"" + actionName + "\" Key=\"" + tableName + "\" >"); 
			buf.append("</ARGS></_ROOT_>");
			String xml = workspace.doRequest ( nodeid, "openTable", buf.toString() );
			
            // A null or empty reply is treated as missing data and reported by the catch below.
            if(VisualUtilities.isNullOrEmptyString(xml))
				throw new Exception(RB.getString("messages.tableeditorcell.datanotexists.txt"));
            Document doc = XML.parse(xml);    		//Get the parsed document XML
            Node root = doc.getDocumentElement();   // Get root node
            // Iterate over root children
            NodeList nodes = root.getChildNodes();
            int keysLength = nodes.getLength();
            Node fileNode = null;
            NamedNodeMap attrs = null;

            String strFileName = null;
            String strFileExists = null;
            // Only element children count: ChoiceTable sets the choice list name, and Table sets
            // the file name and exist flag. A later element of the same kind overwrites an earlier
            // one.
            for (int i=0; i<keysLength; i++)
            {
              fileNode = nodes.item(i);
              if ( fileNode.getNodeType() != Node.ELEMENT_NODE)
              {
                // skip those nodes that are not an XML element
                continue;
              }
              String nodeName = fileNode.getNodeName();
              attrs = fileNode.getAttributes();
              if(nodeName.equalsIgnoreCase(CHOICE_TABLE_NAME))
              {
              	_choiceListDatasetName = XML.getAttribute(attrs, "name");
              }
              else if(nodeName.equalsIgnoreCase(TABLE_NAME))
              {
              	strFileName = XML.getAttribute(attrs, "name");
            	strFileExists = XML.getAttribute(attrs, "exist");
              }
            }
			// The table must be named and flagged exist as "Y" in either case, so "y" passes and
			// "N" fails; otherwise the message names the property in lower case.
			if(VisualUtilities.isNullOrEmptyString(strFileName) || strFileExists == null
										|| !strFileExists.toUpperCase().equals("Y")) {
				String errorMessage = MessageFormat.format( RB.getString("message.tableeditcreate.needrun.fmt.txt"),
						new Object[]{ com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.toLocaleSpecificLowerCase(propertyDisplayName)} );
				throw new Exception(errorMessage);
			}
			_datasetName = strFileName;
            
            // _choiceListDatasetName is not reset between calls, so a ChoiceTable seen in an
            // earlier reply is still added here.
            map = new HashMap();
            if(_choiceListDatasetName != null)
            	map.put(CHOICE_TABLE_NAME, _choiceListDatasetName);
            map.put(TABLE_NAME, _datasetName);
            map.put(RESOURCE_NAME, getPropertyDescriptor().getResourceName());
            map.put(IS_ORDERINGEDITOR, isOrderingEditor());
            map.put(CHOICE_KEY_NAME, _choiceKeyVar);
            return true;

        }catch(Throwable e){
        	// Every failure, including the ones thrown above, is reported with its localized
        	// message and returns false.
        	ExceptionHandler.handle(e.getLocalizedMessage());
        	return false;
        }
    }
    

    public boolean isCohiceListTablePresent()
    {
    	// This class never assigns _isDynamicControl after its false initialiser.
    	return _isDynamicControl ;
    }
    public String isOrderingEditor()
    {
    	// Holds the ordering flag copied from the control by showDialogInternal; it is "N" before
    	// the first call.
    	return _isOrderEditor ;
    }
}
