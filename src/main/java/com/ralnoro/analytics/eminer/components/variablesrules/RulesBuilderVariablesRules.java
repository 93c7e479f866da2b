/*
 * Makes USE and REPORT editable, routes them to the inherited choice builders, and requires at
 * least one variable used as input. validateAllRows stops at the first qualifying row of the
 * shared table model.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class RulesBuilderVariablesRules extends DefaultVariablesRules {
	
	public RulesBuilderVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}
	
	public Choice[] getChoices(String columnName, String columns[], int[] selRows) throws Throwable {
		VariableAttribute attr = getVariableAttribute(columnName);
    	// Any other column leaves the inherited choices field as it stands.
    	if (attr.getName().equals("USE")) {
    		choices = getUseChoices (columns, selRows);
    	} else if (attr.getName().equals("REPORT")) {
    		choices = getReportChoices (columns, selRows);
    	}
		return choices;
	}
	
	public void validateAllRows() throws VariablesRuleException {
    	int rows = _varModel.getRowCount();
    	boolean inputorrejected = false;
    	
    	// An INPUT row qualifies with USE Y or D, but a REJECTED row only with USE Y. A table with
    	// no rows, or with only unused inputs, reaches the throw.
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
