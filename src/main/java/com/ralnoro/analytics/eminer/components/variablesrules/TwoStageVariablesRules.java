/*
 * Restricts the USE choices and checks the whole table for a two-stage model's variables.
 * applyUseRule removes D whenever a TARGET or FREQ row is among the selected rows. validateAllRows
 * requires at least one used input and allows at most one used target in each level family. The
 * constructor makes both the USE and the REPORT column editable.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class TwoStageVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES=   new String[] { "D", "Y", "N" };

    public TwoStageVariablesRules(VariablesTableModel varModel) {
        super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
    }

	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {

		boolean enabled=true;

		// The loop does not stop early, but a later row can only set the flag false, so the result
		// is the same as stopping at the first TARGET or FREQ row.
		for (int j=0;j<selRows.length;j++){

			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			if ((roleRawVal.equals("TARGET") || roleRawVal.equals("FREQ")) && rawChoiceItemValue.equals("D"))
				enabled = false;
		}
		
		return enabled;
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	public void validateAllRows() throws VariablesRuleException {

// Rules: 
// 1. requires at least one INPUT or REJECTED variable
// 2. cannot select more than one interval target, or more than one binary, nominal or ordinal target

		int rows = _varModel.getRowCount();
		boolean inputorrejected=false;
		int targetWithInterval=0;
		int targetWithBinary=0;

		for(int j=0;j<rows;j++){
			
			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();
			Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();

			// An INPUT row counts with USE Y or D, but a REJECTED row only with Y, so a table
			// whose only candidate is a REJECTED row left at D fails.
			if (roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D"))) 
				inputorrejected=true;
			if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) 
				inputorrejected=true;
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y") && levelRawVal.equals("INTERVAL")) 
				targetWithInterval++;
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y") && (levelRawVal.equals("BINARY") || levelRawVal.equals("ORDINAL") || levelRawVal.equals("NOMINAL"))) 
				targetWithBinary++;
		}
		
		
		// The checks run in this order, so a missing input hides any target error. For example,
		// one INTERVAL target and one BINARY target pass, since each family is counted separately,
		// while two NOMINAL targets throw the last message.
		if (!inputorrejected) 
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		else if (targetWithInterval > 1) 
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		else if (targetWithBinary > 1) 
			throw new VariablesRuleException(RB.getString("rule.onetargetforbinaryornominalorordinal.txt"));
	}
}
