/*
 * Sets up IGN variable rules with editable use and report columns and use choices D, Y and N.
 * validateAllRows scans every row once, then throws when no input or rejected variable is used or
 * when more than one binary target is used.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class IGNVariablesRules extends DefaultVariablesRules {
	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public IGNVariablesRules(VariablesTableModel varModel) {
		super(varModel);

		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
	}

	@Override
	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	@Override
	public void validateAllRows() throws VariablesRuleException{

		int rows = _varModel.getRowCount();
		boolean inputorrejected = false;
		int target = 0;
		int j = 0;
		// IGN:
		// 1) at most one binary target variable with role=target and use=Y
		// 2) at least one input or rejected variable

		while ( j < rows ) {
			
			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			
			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();
			
			Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();
			
			// An INPUT counts with use Y or D, but a REJECTED row counts only with Y, so a
			// rejected row left at D does not satisfy rule 2.
			if (roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D"))){
				inputorrejected = true;
			}
			
			if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")){
				inputorrejected = true;
			}
			// Only targets with use Y and level BINARY are counted, so a table with no target
			// passes.
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y") && levelRawVal.equals("BINARY")){
				target++;
			}
			j++;
		}

        // This check runs first, so a table failing both rules reports the use message.
        if(!inputorrejected){
        	throw new VariablesRuleException(RB.getString("rule.use.txt"));
        }
        if(target > 1){
        	throw new VariablesRuleException(RB.getString("rule.target.txt"));
        }
      
	}
}
