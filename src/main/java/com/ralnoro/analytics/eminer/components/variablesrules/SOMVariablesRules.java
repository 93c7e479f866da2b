/*
 * Makes USE and REPORT editable as kind "C" with size 1, and requires the table to hold at least
 * one used input or rejected variable.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class SOMVariablesRules extends DefaultVariablesRules {

	public SOMVariablesRules(VariablesTableModel varModel) {
		super(varModel);		
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}
	
	public void validateAllRows() throws VariablesRuleException {
    	int rows = _varModel.getRowCount();
    	boolean inputorrejected = false;
    	
    	// The scan breaks at the first INPUT row with USE Y or D, or at the first REJECTED row
    	// with USE Y. An empty table, or one where every input has USE N, reaches the throw.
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
    			
    	if (!inputorrejected) {
    		throw new VariablesRuleException(RB.getString("rule.use.txt"));
    	}
    }
}
