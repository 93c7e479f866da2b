/*
 * Edits a multi-choice node property in a dialog cell, showing display values while storing raw
 * quoted values. init takes the current tool node and workspace from NodeAction and
 * WorkspaceAction, reads the saved property value, and builds a raw-to-display map from the
 * control's choices. showDialog opens a modal MultiChoiceSelectionDialog and, on status 1, writes
 * the raw values back to the workspace node and shows them. init must run before showDialog, which
 * needs node, ws and s.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.MultiChoiceControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class MultiChoiceSelectionCell extends DialogCell  {
	/**
	 * Raw values from the last confirmed dialog; it stays null until then and is what getValue
	 * returns.
	 */
	private String strValues = null;
	/**
	 * Current raw values passed to the dialog, loaded in init and updated after a confirmed
	 * dialog.
	 */
	private String values = null;
	private ResourceBundle resourceBundle;
	private Map<String, String> map;

    private MiningWorkspace ws;
    private ToolNode node;
    String nodeid ;
    Choice[] s ;

	

    public void init(){
    	 node = NodeAction.toolNode;
         nodeid = node.getName();
         ws = WorkspaceAction.getWorkspace();
         try {
        	 // the cell shows the display values of the choices
				resourceBundle = 
					new ChainedResourceBundle(new ResourceBundle[] {ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle"), 
						 ResourceBundle.getBundle(node.getToolInfo().getResourceName())}, true);
				Map mapProperties = null;
				
		         // Saved node properties are read only when the workspace status has bit 0x2 set;
		         // otherwise, or when the property is absent, values starts empty.
		         if((ws.getStatus() & 0x2) == 0x2) {
		        	 mapProperties = ws.getNodeProperties(nodeid);
		         }
		         if(mapProperties != null && 
		        		 mapProperties.get(propertyName) != null){
		        	 values = (mapProperties.get(propertyName)).toString();
		         }else{
		        	 values = "";
		         }
			} catch (ApplicationException e) {
				// A failure here only prints a trace, leaving resourceBundle or values as they
				// were, and the choice map is still built below.
				e.printStackTrace();
			}
		
			MultiChoiceControl control=(MultiChoiceControl)
			getPropertyDescriptor().getControl();
			s =control.getChoices();
			// map is built only when the control has at least one choice; getDisplaValues looks
			// raw values up in it.
			if (s!=null) {
				if (s.length>0) {
					map = new HashMap<String, String>();
					for (int i = 0; i < s.length; i++) {
						Choice choice = s[i];
						choice.applyResource(resourceBundle);
						
						map.put(choice.getRawValue(), choice.getDisplayValue());
					}
				}
			}
    	super.init();
    }
	public void showDialog() {
		if (s!=null) {
			if (s.length>0) {
				// The map is rebuilt from the same choices before each dialog.
				map = new HashMap<String, String>();
				for (int i = 0; i < s.length; i++) {
					Choice choice = s[i];
					
					choice.applyResource(resourceBundle);
					
					map.put(choice.getRawValue(), choice.getDisplayValue());
				}
			}
		}        
       
		
        MultiChoiceSelectionDialog dialog = new MultiChoiceSelectionDialog(s, values, node.getToolInfo().getResourceName());

		dialog.setTitle(node.getToolInfo().getPropertyDescriptor(propertyName).getDisplayName());
		dialog.setModal(true);
		dialog.pack();
		EMDialog.showDialog(dialog);

		int ok= dialog.getStatus();
		// Only status 1 saves; any other status leaves values, the workspace and the cell
		// unchanged.
		if (ok== 1) {
			strValues = dialog.getRawValues();
			values = strValues;
	        Map nodeProperties = new HashMap();
	        nodeProperties.put(propertyName, strValues);
	        try {
	         // A failure writing to the workspace goes to ExceptionHandler, but the cell still
	         // shows the new values.
	         ws.setNodeProperties(nodeid, nodeProperties);
	        }catch(Throwable t){
	      	  ExceptionHandler.handle(t);
	        }
			setValue(strValues);
		}
	}
	
	// get display values for the quoted raw values
	private String getDisplaValues(Object obj){
		// Splits on whitespace and expects each token wrapped in single quotes, which are stripped
		// before lookup. For example, "'A' 'B'" with A mapped to Alpha yields "'Alpha' 'B'", and
		// unknown raw values pass through unchanged.
		StringBuffer buff = new StringBuffer();
		StringTokenizer st = new StringTokenizer(obj.toString());
		while(st.hasMoreElements()){
			String element = st.nextElement().toString();
			
			//remove single quotes ' ' from the values
			element = element.substring(1,element.length() - 1);
			
			buff.append('\'');
			if(map.get(element) != null){
				buff.append(map.get(element).toString());
			}else {
				buff.append(element);
			}
			buff.append("' ");
		}
		return buff.toString().trim();
	}
	
    public Object getValue() {
        return strValues;
     }
     
    public void setValue(Object obj) {
		// Null is ignored. Text is shown only when showValue is set, and then in both the text
		// field and the dialog launcher.
		if (obj==null) return;
		if (showValue) {
			textField.setText(getDisplaValues(obj));
			this.dialogLauncher.setText(getDisplaValues(obj));
		}
	}
}
