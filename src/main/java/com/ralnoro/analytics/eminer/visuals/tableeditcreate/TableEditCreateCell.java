/*
 * Builds the table-edit dialog for a property after making sure that every column descriptor
 * flagged force-create exists in the registered dataset. createTableEditor sets the control,
 * descriptors, workspace and dataset name, which the private helpers then read as shared state, so
 * these must be set before the check runs. findAndAddForceCreateColumns reads the dataset's column
 * metadata, collects force-create descriptors with no matching column, and adds them to both the
 * registered dataset and the dataset named by the control key. A failure during the check is
 * printed and the dialog is still created.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.TableEditorCell;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class TableEditCreateCell extends TableEditorCell { 
   
   /**
    * Created on the first missing column; null means no force-create column needs adding.
    */
   private  ArrayList<ColumnDescriptor> forceCreateColumnsArray = null;
   private ColumnDescriptor[] columnDescriptors;
   private MiningWorkspace workspace; 
   private String registeredDatasetName;
   
	private void findAndAddForceCreateColumns() throws SQLException, ApplicationException {
	    // Only the metadata of this result is used; its rows are never read.
	    ResultSet columnCheckRS = workspace.submitSQLQuery("SELECT * FROM " + registeredDatasetName); 
	    ResultSetMetaData columnCheckRSM = columnCheckRS.getMetaData();
	    int actualCloumnCount = columnCheckRSM.getColumnCount();  
		/* Check whether the force create columns in columnDescriptors is actually present in RegisteredDatasetName. If not add it to forceCreateColumnsArray   */
		for (int i = 0; i < columnDescriptors.length; i++) {
			ColumnDescriptor cd = columnDescriptors[i];
			boolean isForceCreate = cd.isForceCreate();  
			if(isForceCreate) {
				addForceCreateColumnsThatAreNotPresentInDatasetToArray(columnCheckRSM, actualCloumnCount, cd);
			}
		}
	    // Closed only after every descriptor has been checked, before any columns are added.
	    columnCheckRS.close();
	    
	    // if there are forced created columns that does not exists in registeredDataSet , add it to dataset
	    if(forceCreateColumnsArray!= null) {
	    	addForceCreateColumnsInRegisteredAndTempDataSets();
	    }
	}



	private void addForceCreateColumnsThatAreNotPresentInDatasetToArray(
			ResultSetMetaData columnCheckRSM, int actualCloumnCount,
			ColumnDescriptor cd) throws SQLException, ApplicationException {
		boolean columnMatchFound = false;
		String definedColName = cd.getName().trim();
		String definedColType = cd.getType().trim();
		// The scan stops at the first position where the trimmed name and type match; no match at
		// any position marks the descriptor as missing.
		for (int j=0; j<actualCloumnCount; j++) {
		   boolean isColumnMatching = VisualUtilities.isColumnMatching(definedColName, definedColType, j, columnCheckRSM);
	       if(isColumnMatching) {
	    	   columnMatchFound = true;
	    	   break; 
	       }
	    }
	    if(!columnMatchFound) {
	   	   if(forceCreateColumnsArray==null) { 
	   		   forceCreateColumnsArray = new ArrayList<ColumnDescriptor>();
	   	   }
	   	  forceCreateColumnsArray.add(cd); 
	    }
	}


	/**
	 * The same list of missing columns is added to the registered dataset and to the dataset named
	 * by the control key.
	 */
	private void addForceCreateColumnsInRegisteredAndTempDataSets() {  
		 VisualUtilities.addForceCreateColumnsInDataset(registeredDatasetName , forceCreateColumnsArray, workspace);
		 VisualUtilities.addForceCreateColumnsInDataset(control.getKey() , forceCreateColumnsArray, workspace); 
	}

	

	

   public void createTableEditor () {
      control          = (TableEditorControl)getPropertyDescriptor().getControl();
      columnDescriptors=control.getColumnDescriptors();
      workspace = WorkspaceAction.getWorkspace(); 
      // With workspace id W, node N and control key K, the name is W.N_K.
      registeredDatasetName = workspace.getId() + "." + NodeAction.node + "_" + control.getKey();
      try {
    	  findAndAddForceCreateColumns();
      }
      catch (Exception e) {
    	  e.printStackTrace();
	 }
      dialog = new TableEditCreateDialog(control, dialogLauncher.getText(), propertyName, getPropertyDescriptor().getDisplayName(), false);
   }
  
}
