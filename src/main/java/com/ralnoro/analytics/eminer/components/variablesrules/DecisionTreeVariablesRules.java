/*
 * Supplies variable-table rules for a decision-tree setup on top of DefaultVariablesRules: USE and
 * REPORT become one-character columns, the D use choice is listed first and disabled for target or
 * frequency rows, and validateAllRows checks the whole table.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Encapsulates the set of rules associated with the
 * VariablesComponent within ProcComponent.
 */

public class DecisionTreeVariablesRules extends DefaultVariablesRules {

	/**
	 * Order in which use choices are offered; the USE control itself is built from the superclass
	 * list.
	 */
	private final String[] USE_CHOICES = {"D", "Y", "N"};

	public DecisionTreeVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}

	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		for(int j =0;j < selRows.length; j++) {
			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			// A single selected TARGET or FREQ row disables D for the whole selection, while an
			// empty selection leaves it enabled.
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
			if((roleRawVal.equals("INPUT"))&&((useRawVal.equals("Y"))||(useRawVal.equals("D"))))
				inputorrejected = true;
			if((roleRawVal.equals("REJECTED"))&&(useRawVal.equals("Y")))
				inputorrejected = true;
			if((roleRawVal.equals("TARGET"))&&(useRawVal.equals("Y")))
				target++;
		}
		// Fails unless some INPUT row has use Y or D, or some REJECTED row has use Y.
		if(!inputorrejected)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		// Fails when no TARGET row has use Y; one or more such rows pass.
		if(target < 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
	}

}
