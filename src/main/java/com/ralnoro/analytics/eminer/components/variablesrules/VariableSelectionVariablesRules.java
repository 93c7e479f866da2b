/*
 * Supplies the USE and REPORT choices and the whole-table checks for variable selection.
 * getChoices filters D, Y and N through applyUseRule, which drops D when any selected row is a
 * TARGET, and sends REPORT to getReportChoices. validateAllRows then requires a used input and
 * exactly one target at USE Y.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class VariableSelectionVariablesRules extends DefaultVariablesRules {
	
	private final String[] USE_CHOICES=   new String[] { "D", "Y", "N" };
    
	public VariableSelectionVariablesRules(VariablesTableModel varModel) {
		super(varModel);

		setEditableAttributeProperties(_useColumnIndex, "C", 1);
	}

	public Choice[] getChoices(String columnName, String[] columns, int[] selRows) {
		VariableAttribute attr =getVariableAttribute(columnName);
		
		try {
			
			// Any Throwable in either lookup returns null instead of propagating.
			if (attr.getName().equals("USE"))
				choices=getRuleChoices("applyUseRule", USE_CHOICES, columns, selRows);
			else if (attr.getName().equals("REPORT"))
				choices=getReportChoices(columns, selRows);
		}
		catch (Throwable t) {
			choices = null;
		}
		return choices;
	}	
	
	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {

		boolean enabled=true;

		for (int j=0;j<selRows.length;j++){

			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			if (roleRawVal.equals("TARGET") && rawChoiceItemValue.equals("D"))		
				enabled = false;
		}

		return enabled;
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}
		
	public void validateAllRows() throws VariablesRuleException {
	
// rules: at least one INPUT or REJECTED variable and exactly one used target
	
		int rows = _varModel.getRowCount();
		boolean inputorrejected=false;
		int target=0;
		
		for(int j=0;j<rows;j++){
			
			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();

			if (roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D"))) 
				inputorrejected=true;
			if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) 
				inputorrejected=true;
			// A target counts only with USE Y, whatever its level, so a table whose single target
			// is left at D fails with the target message.
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y")) 
				target++;
		}
		
		// A missing input is reported before any target problem. Once inputs are present, zero and
		// two Y targets both throw the same target message.
		if (!inputorrejected)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		else if (target != 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
	}
}
