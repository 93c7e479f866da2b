/*
 * Supplies variable-table rules for a regression setup on top of DefaultVariablesRules: USE and
 * REPORT become one-character columns, the D use choice is listed first and disabled for target or
 * frequency rows, and validateAllRows checks the table as a whole.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Encapsulates the set of rules associated with the
 * VariablesComponent within ProcComponent.
 */

public class DmineRegVariablesRules extends DefaultVariablesRules {

	/**
	 * Order in which use choices are offered; the USE control itself is built from the superclass
	 * list.
	 */
	private final String[] USE_CHOICES = {"D", "Y", "N"};

	public DmineRegVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}

	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		for(int j =0;j < selRows.length; j++) {
			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			// A single selected TARGET or FREQ row disables D for the whole selection.
			if(((roleRawVal.equals("TARGET"))||(roleRawVal.equals("FREQ")))&&(rawChoiceItemValue.equals("D")))
				enabled = false;
		}
		return enabled;
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	public void validateAllRows() throws VariablesRuleException {
		int rows = _varModel.getRowCount();
		boolean inputorrejected = false;
		int target = 0;
		for(int j =0;j < rows; j++) {
			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();
			Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();		
			if((roleRawVal.equals("INPUT"))&&((useRawVal.equals("Y"))||(useRawVal.equals("D"))))
				inputorrejected = true;
			if((roleRawVal.equals("REJECTED"))&&(useRawVal.equals("Y")))
				inputorrejected = true;
			// Only used targets whose level is INTERVAL or BINARY are counted; targets at any
			// other level never change the count.
			if((roleRawVal.equals("TARGET"))&&(useRawVal.equals("Y"))&&((levelRawVal.equals("INTERVAL"))||(levelRawVal.equals("BINARY"))))
				target++;
		}
		// Fails unless some INPUT row has use Y or D, or some REJECTED row has use Y.
		if(!inputorrejected)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		// Fails when more than one counted target exists; zero or one passes, while two used
		// INTERVAL targets throw.
		if(target > 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
	}

}
