package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Score variables rule
 * 
 */
public class ScoreVariablesRules extends DefaultVariablesRules {
	// all applicable choices
	private final String[] USE_CHOICES = { "Y", "N" };

	public ScoreVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		// Only the USE column is made editable here, and the MODEL column is hidden from the
		// table.
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		hideAttribute(_modelColumnIndex);
	}

	/*
	 * The rule for USE attribute
	 */
	protected boolean applyUseRule(String rawChoiceItemValue, int[] rowsSelected) {
		// A choice stays enabled only when every selected row permits it.
		boolean enabled = true;
		for (int j = 0; j < rowsSelected.length; j++) {
			Object roleRawValObj = _varModel.getValueAt(
					rowsSelected[j], // j'th selected row
					_roleColumnIndex);

			String roleRawVal = roleRawValObj.toString().trim();

			if (roleRawVal.equals("TARGET") || roleRawVal.equals("SEGMENT")) {
				// TARGET and SEGMENT rows only disable an empty choice value. Y and N stay
				// available.
				if (rawChoiceItemValue.equals("")) {
					enabled = false;
				}
			} else {
				// FREQ rows cannot take Y or N. Every other role leaves the choice enabled.
				if (roleRawVal.equals("FREQ")) {
					if (rawChoiceItemValue.equals("Y")
							|| rawChoiceItemValue.equals("N")) {
						enabled = false;
					}
				}
			}
		}
		return enabled;
	}

	/**
	 * USE_CHOICES choices are override for this variable rule
	 * 
	 * @return USE_CHOICES
	 */
	protected String[] getRawUseChoices() {
		// Restricts USE to Y and N, with no D option.
		return USE_CHOICES;

	}

	/**
	 * Validates that 0 or 1 variable can be used as a target 0 or 1 variable
	 * can be used as a segment
	 * 
	 * 
	 * @throws VariablesRuleException
	 */
	public void validateAllRows() throws VariablesRuleException {
		int rows = _varModel.getRowCount();
		int target = 0;
		int segment = 0;
		for (int j = 0; j < rows; j++) {
			Object roleRawValObj = _varModel.getValueAt(
					j, // j'th row
					_roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			Object useRawValObj = _varModel.getValueAt(
					j, // j'th row
					_useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();

			// Only rows explicitly set to Y are counted, and each limit is one.
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
				target++;
			}
			if (roleRawVal.equals("SEGMENT") && useRawVal.equals("Y")) {
				segment++;
			}
		}
		if (target > 1) {
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		}
		if (segment > 1) {
			throw new VariablesRuleException(RB.getString("rule.segemnt.txt"));
		}

	}

}
