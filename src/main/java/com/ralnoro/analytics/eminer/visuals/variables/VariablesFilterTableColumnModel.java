/*
 * Decides which variables-table columns are shown and in what order, using each column's
 * VariableAttribute identifier. arrangeColumnOrdersByPredefinedOrder sorts columns by a fixed name
 * list and, when no NEW-prefixed column exists, then groups them by category and editability.
 * setDefaultColumnFilterAction and setColumnFilterAction set visibility per category and move the
 * Label column to the front. filterSelectionMap and hiddenColumns carry earlier filter events and
 * hideColumn calls into later default passes, and hasFilterData reports only categories gathered
 * by an earlier setCategoryType call.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.visuals.util.FilterTableColumnModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.TableColumn;

public class VariablesFilterTableColumnModel extends FilterTableColumnModel {	
	
	/**
	 * Filled by setCategoryType and never cleared, so categories persist across removeAllColumns.
	 */
	private Set<String> categoryPresentSet = new HashSet<String>(5);	
	/**
	 * Last on/off state per category, read when default visibility is recomputed.
	 */
	private HashMap<String, Boolean> filterSelectionMap = new HashMap<String, Boolean>();
	/**
	 * When false, every category counts as valid, so the default pass shows all columns not in
	 * hiddenColumns.
	 */
	private boolean columnFilterDisplayed = true;
	private boolean defaultFilterAction = false;
	/**
	 * Names from hideColumn, matched against identifier toString and never removed.
	 */
	private ArrayList<String> hiddenColumns = new ArrayList<String>();
	private String[] order = {"NAME", "LABEL", "HIDDEN", "HIDE", "USE", "PARTITIONROLE", "ROLE", "NEWROLE", "LEVEL", "NEWLEVEL", "REPORT", "NEWORDER", "NEWREPORT", "ORDER", "DROP", "LOWERLIMIT", "UPPERLIMIT", "TYPE", "FORMAT", "NEWFORMAT", "INFORMAT", "NEWINFORMAT", "LENGTH", "CREATOR", "COMMENT", "FORMATTYPE", "NLEVEL", "PCTMISS", "MIN", "MAX", "MEAN", "STD", "SKEWNESS", "KURTOSIS"};
	/**
	 * Chosen once a displayed column name starts with NEW; each NEW name comes right after the
	 * same name without the prefix, e.g. ROLE then NEWROLE.
	 */
	private String[] newOrder = {"NAME", "LABEL", "HIDDEN", "HIDE", "ROLE", "NEWROLE", "LEVEL", "NEWLEVEL", "ORDER", "NEWORDER", "REPORT", "NEWREPORT", "DROP", "TYPE", "FORMAT", "NEWFORMAT", "INFORMAT", "NEWINFORMAT", "LENGTH", "LOWERLIMIT", "UPPERLIMIT", "CREATOR", "COMMENT", "FORMATTYPE", "NLEVEL", "PCTMISS", "MIN", "MAX", "MEAN", "STD", "SKEWNESS", "KURTOSIS"};
	
	public VariablesFilterTableColumnModel(){
	}
	
	/**
	 * Empties only allTableColumns; VariablesTable calls this when the model's columns are
	 * replaced.
	 */
	public void removeAllColumns(){
		allTableColumns.clear();
	}
	
	public void setCategoryType(){
		Object columnIdentifier = null;
		for(TableColumn tc : allTableColumns){ 			
			columnIdentifier = tc.getIdentifier();				
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) 
	       	 {
	       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
	       		String columnCategory = vattr.getCategory();
	       		categoryPresentSet.add(columnCategory); //Add category to category set		
	       	 }
		}
	}
	
	public void setColumnFilterAction(ActionEvent ae){		
		int nameColumnIndex = 0;
		int labelColumnIndex = -1;
		boolean flagLabelIndexFound = false;

		// Event id 1 switches the category on and any other id switches it off; the action command
		// names the category, which is matched against column categories ignoring case.
		boolean filterState = (ae.getID() == 1);
		String categoryType = ae.getActionCommand();		
		filterSelectionMap.put(categoryType, filterState);
		Object columnIdentifier = null;
		boolean nameColumnFound = false;
		for(TableColumn tc : allTableColumns){ 						
			columnIdentifier = tc.getIdentifier();				
			if (columnIdentifier instanceof VariableAttribute) 
	       	 {
	       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
	       		String columnCategory = vattr.getCategory();
	       		if(columnCategory.equalsIgnoreCase(categoryType)){
	       			setColumnVisible(tc, filterState);
	       		}
	       	 }	
		}
		// The index starts at -1 and rises once per column up to and including Label, so a Label
		// column at position 2 gives 2.
		for(TableColumn tc : tableColumns){
			columnIdentifier = tc.getIdentifier();
			if(columnIdentifier.toString().equalsIgnoreCase("Label")){
       			flagLabelIndexFound = true;
       			labelColumnIndex++;
       			break;
       		}
			labelColumnIndex++;
		}
   		
		// Bring the Label column to the front
		if(flagLabelIndexFound){		
			// Moving one slot left at a time, e.g. from 2 as (2,1) then (1,0), puts Label first
			// and keeps the columns it passes in their order; this is done only when a category is
			// switched on.
			if(labelColumnIndex!=0){
				if(filterState){
					for(int i = labelColumnIndex; i > 0; i--){
						super.moveColumn(i, i-1);
					} 		  				
				}
		   }	
		}
	}
	
	public void setDefaultColumnFilterAction(){
		arrangeColumnOrdersByPredefinedOrder();
		Object columnIdentifier = null;
		ArrayList<String> allColumns = new ArrayList<String>();
		int nameColumnIndex = 0;
		boolean nameColumnFound = false;

		for(TableColumn tc : allTableColumns){			
			columnIdentifier = tc.getIdentifier();
			// Identifiers are compared by toString, so only the first column with a given text is
			// processed.
			if(!allColumns.contains(columnIdentifier.toString())){
				
				allColumns.add(columnIdentifier.toString());
			
				if (columnIdentifier instanceof VariableAttribute) 
					{
		       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
		       		String columnCategory = vattr.getCategory();
		       		boolean columnCategoryValid = isColumnCategoryValid(columnCategory);
		       		boolean columnCategorypresentInFilterSelectionMap = filterContainsColumnCategory(columnCategory);
		       		// A column not in hiddenColumns shows when its category is Name or Fixed, when
		       		// the filter panel is not displayed, or when its category was last switched
		       		// on; e.g. a Statistics column shows only after an id-1 event for Statistics.
		       		// Every other column is hidden.
		       		if(!isHiddenColumn(columnIdentifier) && columnCategoryValid)
						setColumnVisible(tc, true);
					else if(!isHiddenColumn(columnIdentifier) && columnCategorypresentInFilterSelectionMap)
						setColumnVisible(tc, true);
		       		else{	       		
						setColumnVisible(tc, false);
		       		}	       		
	       	}
			}
		}
		int labelColumnIndex = -1;
		boolean flagLabelIndexFound = false;
		for(TableColumn tc : tableColumns){
			columnIdentifier = tc.getIdentifier();
			if(columnIdentifier.toString().equalsIgnoreCase("Label")){
       			flagLabelIndexFound = true;
       			labelColumnIndex++;
       			break;
       		}
			labelColumnIndex++;
		}
		// Unlike setColumnFilterAction, Label is moved to the front here regardless of filter
		// state.
		if(flagLabelIndexFound){		
			if(labelColumnIndex!=0){
				for(int currentLabelIndex = labelColumnIndex; currentLabelIndex > 0; currentLabelIndex--){
					super.moveColumn(currentLabelIndex, currentLabelIndex-1);
				} 		
		   }			   
		}
	}
	
	private boolean isHiddenColumn(Object columnIdentifier) {		
		return hiddenColumns.contains(columnIdentifier.toString());
	}

	private boolean filterContainsColumnCategory(String columnCategory) {
		return filterSelectionMap.containsKey(columnCategory) && filterSelectionMap.get(columnCategory);
	}

	private boolean isColumnCategoryValid(String columnCategory) {
		return (columnCategory.equalsIgnoreCase("Name") || columnCategory.equalsIgnoreCase("Fixed") || !isColumnFilterDisplayed());
	}

	
	public void arrangeColumnOrdersByPredefinedOrder(){
		Object columnIdentifier = null;
		int swappedIndex = 0;
		boolean newColumnsFound = false;
		String[] tempOrder = order;
		// Any column outside NonDisplay whose name starts with NEW, case ignored, selects
		// newOrder; names under three characters are skipped before substring is taken.
		for(int i=0; i < allTableColumns.size(); i++){
			TableColumn tc = (TableColumn)allTableColumns.get(i);
			columnIdentifier = tc.getIdentifier();
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) 
	       	 	{
	       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
	       		String columnName = vattr.getName();
	       		if(!vattr.getCategory().equals("NonDisplay")) 
	       			if(columnName.length()>=3)
		       			if(columnName.substring(0, 3).equalsIgnoreCase("NEW"))
		       				newColumnsFound = true;
	       	 	}
		}
		if(newColumnsFound)
			tempOrder = newOrder;
		// Each column matching the k-th name, case ignored, moves to swappedIndex, the next free
		// front slot; e.g. a NAME column at position 4 goes to 0 and swappedIndex becomes 1.
		// Unlisted columns are never the source of a move here.
		for(int k=0; k < tempOrder.length; k++){
			for(int i=0; i < allTableColumns.size(); i++){
				TableColumn tc = (TableColumn)allTableColumns.get(i);
				columnIdentifier = tc.getIdentifier();
				if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) 
		       	 	{
		       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
		       		String columnName = vattr.getName();
		       		if(columnName.equalsIgnoreCase(tempOrder[k])){
		       			if(i!= swappedIndex){
		       				super.moveColumn(i, swappedIndex);
		       			}
		       			swappedIndex++;
		       		}
		       	 	}
			}
		}
		// Category and editable grouping run only when no NEW columns were found; otherwise the
		// name order alone stands.
		if(!newColumnsFound){
			arrangeColumnByCategories();
			moveEditableColumns();
		}
	}
	
	
	/**
	 * Places Fixed columns first, then Basic, Mining and Statistics blocks, each slot computed
	 * from running per-category counts. A Label column goes to slot 1 and, like Fixed, enlarges
	 * the fixed block by one; other categories move to their own position i.
	 */
	public void arrangeColumnByCategories(){
		int fixedIndex = 0; //the first column
		int labelIndex = 1; //the second column
		int basicIndex = 0;
		int miningIndex = 0;
		int statisticsIndex = 0;
		int index = 0;
		int others = 0;
		Object columnIdentifier = null;
		// Iterating a clone keeps the loop's sequence unchanged while moveColumn reorders the
		// columns.
		Vector<TableColumn> tableColumns = (Vector<TableColumn>)allTableColumns.clone();
		for(int i=0; i < tableColumns.size(); i++){
			TableColumn tc = tableColumns.get(i);
			columnIdentifier = tc.getIdentifier();
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) 
	       	 	{
	       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
	       		String columnCategory = vattr.getCategory();
	       		if(columnCategory.equalsIgnoreCase("Fixed")){
	       			index = fixedIndex;
	       			fixedIndex++;
	       		}else if(columnCategory.equalsIgnoreCase("Label")){
	       			index = labelIndex;
	       			fixedIndex++;
	       		}else if(columnCategory.equalsIgnoreCase("Basic")){
	       			// Example: columns Basic a, Fixed b, Mining c; a goes to 0+0=0, b to fixed
	       			// slot 0, and c to 1+1+0=2 once the fixed and basic counts are one each.
	       			index = fixedIndex + basicIndex;
	       			basicIndex++;
	       		}else if(columnCategory.equalsIgnoreCase("Mining")){
	       			index = fixedIndex + basicIndex + miningIndex;
	       			miningIndex++;
	       		}else if(columnCategory.equalsIgnoreCase("Statistics")){
	       			index = fixedIndex + basicIndex + miningIndex + statisticsIndex;
	       			statisticsIndex++;
	       		}else{
	       			index = i;
	       			others++;
	       		}
	       		super.moveColumn(i, index);
	       	 	}
		}
	}
	
	/**
	 * Same placement as arrangeColumnByCategories, but only editable attributes are counted and
	 * moved.
	 */
	public void moveEditableColumns(){
		int fixedIndex = 0; //the first column
		int labelIndex = 1; //the second column
		int basicIndex = 0;
		int miningIndex = 0;
		int statisticsIndex = 0;
		int index = 0;
		int others = 0;
		Object columnIdentifier = null;
		Vector<TableColumn> tableColumns = (Vector<TableColumn>)allTableColumns.clone();
		for(int i=0; i < tableColumns.size(); i++){
			TableColumn tc = tableColumns.get(i);
			columnIdentifier = tc.getIdentifier();
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) 
	       	 	{
	       		VariableAttribute vattr = (VariableAttribute) columnIdentifier;
	       		String columnCategory = vattr.getCategory();
	       		if(vattr.isEditable()){
		       		if(columnCategory.equalsIgnoreCase("Fixed")){
		       			index = fixedIndex;
		       			fixedIndex++;
		       		}else if(columnCategory.equalsIgnoreCase("Label")){
		       			index = labelIndex;
		       			fixedIndex++;
		       		}else if(columnCategory.equalsIgnoreCase("Basic")){
		       			index = fixedIndex + basicIndex;
		       			basicIndex++;
		       		}else if(columnCategory.equalsIgnoreCase("Mining")){
		       			index = fixedIndex + basicIndex + miningIndex;
		       			miningIndex++;
		       		}else if(columnCategory.equalsIgnoreCase("Statistics")){
		       			index = fixedIndex + basicIndex + miningIndex + statisticsIndex;
		       			statisticsIndex++;
		       		}else{
		       			index = i;
		       			others++;
		       		}
		       		super.moveColumn(i, index);
	       		}	       		
	       	 	}
		}
	}
		
	
	
	
	/**
	 * The lookup is case-sensitive, so "basic" maps to false when only "Basic" was recorded.
	 */
	public HashMap<String, Boolean> hasFilterData(String[] filters) {
		HashMap<String, Boolean> dataStatusMap = new HashMap<String, Boolean>();
		for(String oneFilter: filters){
			dataStatusMap.put(oneFilter, categoryPresentSet.contains(oneFilter));
		}
		return dataStatusMap;
	}


	/**
	 * The index counts from one: 1 returns the first column of tableColumns; a
	 * non-VariableAttribute identifier throws ClassCastException.
	 */
	public VariableAttribute getVisibleAttribute(int index) {	    	
		return  (VariableAttribute) (tableColumns.get(index-1)).getIdentifier();		
	}
	
	/**
	 * Maps a tableColumns position to the same column's position in allTableColumns, or -1 if it
	 * is absent.
	 */
	public int getTrueIndex(int index){
	   	int trueIndex = -1;
	   	trueIndex = allTableColumns.indexOf(tableColumns.get(index));	   	
	   	return trueIndex;
	}
	

	public boolean isColumnFilterDisplayed() {
		return columnFilterDisplayed;
	}


	public void setColumnFilterDisplayed(boolean columnFilterDisplayed) {
		this.columnFilterDisplayed = columnFilterDisplayed;
	}
	
	/**
	 * Recording the name keeps the column hidden on every later setDefaultColumnFilterAction pass.
	 */
	public void hideColumn(TableColumn tc, String columnName){
		hiddenColumns.add(columnName);
		setColumnVisible(tc, false);
	}
	
}
