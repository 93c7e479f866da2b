/*
 * Makes the USE column editable and checks that at most one used variable holds each of the
 * TARGET, ID, SEQUENCE and REFERRER roles. getChoices hands the USE and REPORT columns to the
 * inherited choice builders. validateAllRows scans every row of the shared table model.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class PathAnalysisVariablesRules extends DefaultVariablesRules {
	
	public PathAnalysisVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		// USE is made editable as kind "C" with size 1.
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
	}
	
	public Choice[] getChoices(String columnName, String columns[], int[] selRows) throws Throwable {
		VariableAttribute attr = getVariableAttribute(columnName);
		if (attr.getName().equals("USE")) {
			choices = getUseChoices (columns, selRows);
		} 
		// These are two independent checks, not an else-if. A column that matches neither keeps
		// the inherited choices value.
		if (attr.getName().equals("REPORT")) {
			choices = getReportChoices (columns, selRows);
		}
		return choices;
	}
	
	public void validateAllRows() throws VariablesRuleException {
    	int rows = _varModel.getRowCount();
    	int target    = 0;
    	int id		  = 0;
    	int sequence  = 0;
    	int refrrer = 0;
    	
    	// A row counts only when its trimmed USE value is exactly Y. A TARGET row with USE N or D
    	// is ignored.
    	for (int j = 0; j < rows; j++) {
    		Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
    		String roleRawVal = roleRawValObj.toString().trim();
    		Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
    		String useRawVal = useRawValObj.toString().trim();
    		
    		if (roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
    			target++;
    		}
    		if (roleRawVal.equals("ID") && useRawVal.equals("Y")) {
    			id++;
    		}
    		if (roleRawVal.equals("SEQUENCE") && useRawVal.equals("Y")) {
    			sequence++;
    		}
    		if (roleRawVal.equals("REFERRER") && useRawVal.equals("Y")) {
    			refrrer++;
    		}
    	}
    			
    	// The checks run in this order, so a table with two targets and two IDs reports only the
    	// target message. Having none of a role passes.
    	if (target > 1) {
    		throw new VariablesRuleException(RB.getString("rule.target.txt"));
    	}
    	if (id > 1) {
    		throw new VariablesRuleException(RB.getString("rule.id.txt"));
    	}
    	if (sequence > 1 ) {
    		throw new VariablesRuleException(RB.getString("rule.sequence.txt"));
    	}   	
    	if (refrrer > 1 ) {
    		throw new VariablesRuleException(RB.getString("rule.referrer.txt"));
    	}    	
    }
    
}
