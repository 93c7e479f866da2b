/*
 * Makes USE and REPORT editable with D, Y and N as the USE values, and disables D when a selected
 * row is TARGET or FREQ. validateAllRows needs at least one used INPUT or REJECTED variable. It
 * allows at most one used target, so a table with no target passes.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class RuleInductionVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES   	= { "D", "Y", "N" };
	
	public RuleInductionVariablesRules(VariablesTableModel varModel) {
		super(varModel);
        setEditableAttributeProperties(_useColumnIndex, "C", 1);       
        setEditableAttributeProperties(_reportColumnIndex, "C", 1);                
	} 
	
	/* Rule Section */
	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {		 
		boolean enabled = true;
		
		for (int j = 0; j < selRows.length; j++) {
			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			
			// If at least one role is TARGET or FREQ then USE = D have to be disabled 
			if ((roleRawVal.equals("TARGET") || roleRawVal.equals("FREQ")) && rawChoiceItemValue.equals("D")) {
				enabled = false;
			}            
		}
		
		return enabled;
	}
	
	protected String[] getRawUseChoices() { return USE_CHOICES; }		
	
	public void validateAllRows() throws VariablesRuleException {
    	int rows = _varModel.getRowCount();
    	boolean inputorrejected = false;
    	int target = 0;
    	
    	// All rows are visited, since the target count needs the full table. An INPUT row counts
    	// with USE Y or D, but a REJECTED row only with Y.
    	for (int j = 0; j < rows; j++) {
    		Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
    		String roleRawVal = roleRawValObj.toString().trim();
    		Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
    		String useRawVal = useRawValObj.toString().trim();
    		
    		if (roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || (useRawVal.equals("D")))) {
    			inputorrejected = true;
    		}
    		if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) {
    			inputorrejected = true;
    		}
    		if (roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
    			target++;
    		}
    	}
    	
    	if (!inputorrejected) {
    		throw new VariablesRuleException(RB.getString("rule.use.txt"));
    	}
    	// Checked after the input rule, so the input message wins when both fail. Two TARGET rows
    	// with USE Y throw here.
    	if (target > 1) {
    		throw new VariablesRuleException(RB.getString("rule.target.txt"));
    	}
    }	
}
