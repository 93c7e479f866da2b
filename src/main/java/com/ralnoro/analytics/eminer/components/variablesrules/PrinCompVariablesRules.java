/*
 * Gives the USE column the raw choices D, Y and N, and requires at least one variable that takes
 * part as input. validateAllRows scans the shared table model and stops at the first row that
 * qualifies.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class PrinCompVariablesRules extends DefaultVariablesRules {
	
	/**
	 * Handed out by getRawUseChoices as the raw values for the USE column.
	 */
	private final String[] USE_CHOICES   	= { "D", "Y", "N" };
	
	public PrinCompVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
	}
	
	public Choice[] getChoices(String columnName, String columns[], int[] selRows) throws Throwable {
		VariableAttribute attr = getVariableAttribute(columnName);
		if (attr.getName().equals("USE")) {
			choices = getUseChoices (columns, selRows);
		}
		return choices;
	}
	
	  /* Rule Section */	
	protected String[] getRawUseChoices() { return USE_CHOICES; }
		
	public void validateAllRows() throws VariablesRuleException {
    	int rows = _varModel.getRowCount();
    	boolean inputorrejected = false;
    	
    	// An INPUT row qualifies with USE Y or D, but a REJECTED row only with USE Y. The loop
    	// breaks on the first match, and an empty table falls through to the throw.
    	for (int j = 0; j < rows; j++) {
    		Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
    		String roleRawVal = roleRawValObj.toString().trim();
    		Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
    		String useRawVal = useRawValObj.toString().trim();
    		
    		if (roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || (useRawVal.equals("D")))) {
    			inputorrejected = true;
    			break;
    		} else if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) {
    			inputorrejected = true;
    			break;
    		}
    	}
    	
    	// Raised when no row qualified, for example when every INPUT row has USE N.
    	if (!inputorrejected) {
    		throw new VariablesRuleException(RB.getString("rule.use.txt"));
    	}
    }
}
