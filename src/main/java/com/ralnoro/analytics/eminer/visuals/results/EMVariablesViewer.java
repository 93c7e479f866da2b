package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.visuals.results.VariablesViewer;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * The VariablesViewer class presents the SAS Data Table structure and content.
 * Saved views are easier to read if metadata labels are used instead of codes,
 * so the variable codes are substituted with the metadata labels in the view.
 */
public class EMVariablesViewer extends VariablesViewer  {

	 private static final long serialVersionUID = 1L;
     private ResourceBundle rb;
     private VariablesModel varModel;

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.spkviewer.visuals.results.VariablesViewer#setupDataModel()
     */
    @Override
	protected void setupDataModel(DataModel dm) {
		// Need to substitute the codes with the labels, if the var has text
		// raw value and coding support. EM Specific.
    	ComponentInfo cinfo = null;	    		
		// Code-to-label substitution needs component info, which only this provider type supplies.
		// With any other provider, toolName is "" and rb stays null.
		if(m_contentProvider instanceof InteractiveResultsContentProvider){
			cinfo = ((InteractiveResultsContentProvider)this.m_contentProvider).getComponentInfo(getNodeid());
		}
		String toolName = null;    	
		if (cinfo != null){
			toolName = cinfo.getName();	
			rb = ResourceBundle.getBundle(cinfo.getResourceName());
		}
		else{
			toolName = "";
		}		
		int numCols = dm.getNumVars();
		int numRows = dm.getNumObs();
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		ArrayList<VariableAttribute> attributeTypes = new ArrayList<VariableAttribute>();	    				    		
    	
		// If the variables model can't be loaded, the error is swallowed and attributeTypes stays
		// empty, so every text column falls through to setRowValues.
		try {
			// pick up the ones that have other information. Ignores variables
			// that don't have columnstype
			varModel = VisualUtilities.getVariablesModel(ws, this.getNodeid());

			int colCnt = varModel.getColumnCount();
			for (int col = 0; col < colCnt; col++) {
				
				attributeTypes.add(varModel.getVariableAttribute(col));

			}
		} catch (Exception e1) {
		}
		
		// important to use a map here to avoid matching variable attributes
		// by order, in case they differ at some point, which would have
		// ramifications elsewhere as well.
    	HashMap<String, VariableAttribute> types = new HashMap<String, VariableAttribute>();
    	if (attributeTypes!=null) {
    		for (int idx=0; idx < attributeTypes.size(); idx++) {
    			types.put(attributeTypes.get(idx).getName(), attributeTypes.get(idx));
    		}
    	}

	    for (int col=0; col < numCols; col++){    	   
		    // Numeric columns are never relabelled; only character columns hold coded raw values.
		    if ( !dm.isVarNumeric(col) ) { 
		    	// don't reset numeric values (binkey, key, etc)
	    	    String columnName = dm.getVarName(col);
	    	    if (types.containsKey(columnName)) {
		    	    VariableAttribute at = types.get(columnName);
		    	    String vlabel = at.getDisplayName();
		    	    try{
		    	    	// The display name is replaced by its resource text when one exists;
		    	    	// otherwise the raw name is kept.
		    	    	vlabel = VisualUtilities.RB.getString(vlabel);
		    	    } catch (Exception e) {}
		    	    
	    	    	Control c = at.getControl();

	    	    	if (c instanceof ChoiceListControl) {	    	    		
	    	    		ChoiceListControl cc = (ChoiceListControl) c;
	    	    		Choice[] choices = cc.getChoices();
	    	    	
	        			for ( int k=0; k < numRows;k++){
	        				Object value = dm.getValue(col, k);
	        				// Throws on a missing cell value, since toString() is called without a
	        				// null check.
	        				String s  = value.toString().trim();
	        				
	        				for (int m=0;m<choices.length;m++){
	        					String rv = choices[m].getRawValue();
	        					if (s.equals(rv)){
	        					
	        						choices[m].applyResource(VisualUtilities.RB);
	        						dm.setValue(col, k, choices[m].getDisplayValue());
	        						// Setting m past the end stops the search at the first raw
	        						// value that matches.
	        						m=choices.length+1;
	        					}					
	        				}		
	        			
	        			}   	    		    	    		
	    	    	}
	    	    } else {
		    	    // Columns without metadata are relabelled through resource keys of the form
		    	    // "<tool>.variables.<column>.".
		    	    String colprefix = toolName+".variables."+columnName+".";    			    	    			    	         
		    		setRowValues( dm,  numRows,  col,  colprefix);
	    	    }
		    }
	    }		
	}    
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.spkviewer.visuals.results.ResultViewer#getRBString(java.lang.String)
     */
    @Override
	protected String getRBString(String rbstr) throws Exception {    	
    	// rb is set only when component info was found in setupDataModel; before that, or without
    	// it, this call throws.
    	return this.rb.getString(rbstr);
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView#term()
	 */
	public void term() {
		// Closes the model without saving; a failed close is only printed, so super.term() still
		// runs.
		if (varModel!=null){
			try {
				varModel.close(false);
			} catch (ApplicationException e) {			
				e.printStackTrace();
			} catch (PlatformException e) {
				
				e.printStackTrace();
			}
		}
		super.term();
	}

}
