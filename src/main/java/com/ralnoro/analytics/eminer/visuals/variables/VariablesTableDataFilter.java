/*
 * Adapts a VariablesTable to the JTableDataFilter base. It reads cell values and column names from
 * the table's VariablesTableModel, showing display values in place of raw values for choice-list
 * columns. Filtering goes through the model's filter call, which receives the selected variable,
 * operator and value stored by the setters. Those setters must be called before applyWhereClause
 * is given a non-empty clause. getWhereClause also adds or removes this filter as a listener on
 * the table, depending on whether a clause is active.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.graphics.silk.data.JTableDataFilter;

import java.util.Locale;

import javax.swing.table.TableModel;

public class VariablesTableDataFilter extends JTableDataFilter {

	VariablesTableModel _tableModel;
	VariablesModel _cmd;
	Object _tableIn = null;
	VariablesFilterTableColumnModel _tableColumnModel;
	
	String selectedVariable;
	String operator;
	String value;
	
	/**
	 * Only a VariablesTable argument fills the model, metadata and column-model fields; for any
	 * other object they stay null.
	 */
	public VariablesTableDataFilter(Object tableIn) {
		super(tableIn, Locale.getDefault());
		
		if (tableIn instanceof VariablesTable) {
			_tableIn = (VariablesTable)tableIn;
			TableModel tableModel = ((VariablesTable)_tableIn).getModel();
			if (tableModel instanceof VariablesTableModel)
				_tableModel = (VariablesTableModel) tableModel;
			
			_cmd = _tableModel.getColumnMetadata();
			_tableColumnModel = (VariablesFilterTableColumnModel) ((VariablesTable)_tableIn).getColumnModel();
		}
	}
	
	public VariablesTableDataFilter() {
		super((Object)null,(Locale)null);
	}
	
	public Object getVariableDescription(int idx) {
		return _tableModel.getColumnName(idx);
	}

	/**
	 * Returns the column name when idx lies in [0, getNumberVariables()), else null; with 3
	 * variables, idx 3 yields null.
	 */
	public Object getVariableId(int idx) {
		int n = getNumberVariables();
		
		if (idx >= 0 && idx < n) {
			return _tableModel.getColumnName(idx);
		}
		
		return null;
	}

	@Override
	public String getWhereClause() {
		String rc = "";
		
		rc = super.getWhereClause();
		
		// An empty clause means no filter is active, so this filter stops listening to the table;
		// a non-empty one makes it listen.
		if (rc.equals("")) {
			removeUsAsListener(_tableIn);		}
		else {
			addUsAsListener(_tableIn);
		}
		
		return rc;
	}
	
	public VariablesModel getColumnMetaData() {
		return _cmd;
	}
	
	public Object getSource() {
		return this;
	}

	/**
	 * Returns null when there are no rows or variables, no table model, or either index is out of
	 * range. These bounds are checked before the subset mapping below.
	 */
	public Object getValue(int idx, long iobs) {
		int nrows = getNumberObservations(null);
		int nvars = getNumberVariables();
		
		if (nrows == 0 || nvars == 0) return null;
		
		TableModel tableModel = getTableModel(_tableIn);
		if (tableModel == null) return null;
		
		if (idx < 0 || iobs < 0 || idx >= nvars || iobs >= nrows) return null;
		
		// With an active subset, iobs is a position in the subset and becomes the underlying model
		// row; subsetList {4,9} turns iobs 1 into row 9.
		if (subsetList != null) {
			iobs = subsetList[(int)iobs];
		}
		
		Object cellValue = _tableModel.getValueAt((int)iobs, idx);
		VariableAttribute vAtt = _cmd.getVariableAttribute(idx);

		Control control = vAtt.getControl();
		// In choice-list columns, a trimmed string that matches a choice's raw value yields that
		// choice's display value. A non-matching or non-string value is returned as read,
		// untrimmed.
		if (control instanceof ChoiceListControl) {
			Choice[] choices = ((ChoiceListControl)control).getChoices();
			String strRawValue = ""; 
			String strDisplayValue = "";
			if(cellValue instanceof String) {
				strRawValue = cellValue.toString().trim();
				
				// Show the display value of the matching choice instead of the raw value
				for (int i = 0; i < choices.length; i++) {
					if (choices[i].getRawValue().equals(strRawValue)) {
						strDisplayValue = choices[i].getDisplayValue();
						return strDisplayValue;
					}
				}
			}
		} else if (cellValue instanceof String) {
			cellValue = cellValue.toString().trim();
		}
		
		return cellValue;
	}
	
	public boolean isNumericVariable(int idx) {
		return _tableModel.isNumericVariable(idx);
	}
	
	public boolean isNumericVariable2(Object varName) {
		return _tableModel.isNumericVariable(varName);
	}
	
	
	/* WHERE clause methods */
	public boolean applyWhereClause(String where, boolean clearPrevious) {
		
        try {        	
        	// A whitespace-only clause is treated as null, which clears the model's filter through
        	// the else branch.
        	if(where != null && where.trim().length() == 0)
        		where = null;
        	
        	if(where != null)
        		_tableModel.filter(where, getColumn(getSelectedVariable()), getOperator(), getSelectedVal());
        	else
        		_tableModel.filter(null, 0, null, null);
        	
        	return true;
        } catch (Throwable t) {
            // Any failure is routed to ExceptionHandler and reported to the caller as false.
            ExceptionHandler.handle(t);
        }
        
        return false;
	}
	
	public VariablesFilterTableColumnModel getTableColumnModel(){
		return _tableColumnModel;
	}
	
	public void setSelectedVariable(String var){
		selectedVariable = var;
	}
	
	public String getSelectedVariable(){
		return selectedVariable;
	}
	
	public void setOperator(String op){
		operator = op;
	}
	
	public String getOperator(){
		return operator;
	}
	
	public void setSelectedVal(String val){
		value = val;
	}
	
	public String getSelectedVal(){
		return value;
	}
}
