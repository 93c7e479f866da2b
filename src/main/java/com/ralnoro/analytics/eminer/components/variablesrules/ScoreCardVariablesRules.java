package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Score card variables rule
 * 
 * 
 */
public class ScoreCardVariablesRules extends DefaultVariablesRules {
	// all applicable choices
	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public ScoreCardVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		// Both USE and REPORT columns are made editable with the same arguments.
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
	}

	/**
	 * USE_CHOICES choices are override for this variable rule
	 * 
	 * @return USE_CHOICES
	 */
	protected String[] getRawUseChoices() {
		// Replaces the inherited USE choices with D, Y and N.
		return USE_CHOICES;
	}

	/**
	 * Validates that at least one INPUT or REJECTED variable is used and that
	 * at most one BINARY variable is used as a target
	 * 
	 * @throws VariablesRuleException
	 */
	public void validateAllRows() throws VariablesRuleException {
		int rows = _varModel.getRowCount();
		// Set once any qualifying row is found. For INPUT, D counts as used, while REJECTED needs
		// an explicit Y.
		boolean inputorrejected = false;
		int target = 0;
		for (int j = 0; j < rows; j++) {
			Object roleRawValObj = _varModel.getValueAt(
					j, // j'th row
					_roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			Object useRawValObj = _varModel.getValueAt(
					j, // j'th row
					_useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();

			Object levelRawValObj = _varModel.getValueAt(
					j, // j'th row
					_levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();

			if (roleRawVal.equals("INPUT")
					&& (useRawVal.equals("Y") || useRawVal.equals("D"))) {
				inputorrejected = true;
			}
			if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) {
				inputorrejected = true;
			}
			// Only TARGET rows used with Y and at BINARY level are counted. Other target levels
			// are not limited here.
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y")
					&& levelRawVal.equals("BINARY")) {
				target++;
			}
		}

		// Checked before the target count, so an empty table fails with the use message.
		if (inputorrejected == false) {
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		}
		if (target > 1) {
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		}
	}

}
