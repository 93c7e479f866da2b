package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * Sample variables rule
 * 
 */
public class SampleVariablesRules extends DefaultVariablesRules {

	/**
	 * Raw SAMPLEROLE values offered in the choice list; "_" is also the raw value that
	 * getDefaultValue maps for display.
	 */
	private final String[] SAMPLEROLE_CHOICES = { "CLUSTER", "DEVIATION",
			"STRATIFICATION", "NONE", "_" };

	public SampleVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		// Makes the SAMPLEROLE column editable before its choice-list editor is built below.
		setEditableAttributeProperties(_sampleRoleColumnIndex, "C", 8);
		// the editor for the SAMPLEROLE attribute
		createChoiceListControlFor(_varModel
				.getVariableAttribute(_sampleRoleColumnIndex),
				SAMPLEROLE_CHOICES);
	}

	/**
	 * Gets the list of valid choices for a tabular column's attribute. The list
	 * is determined based on the type of column and based on the status of the
	 * existing columns.
	 * 
	 * @param columnName
	 *            -name of the column whose property being modified
	 * @param rawSelValues
	 *            -String[] raw selected values of the control. For example,
	 *            raw selected value for the level column could be "INTERVAL".
	 * @param rowsSelected
	 *            - intarray of rows selected in the table
	 * @return choices -Choice[] array of choices
	 */
	public Choice[] getChoices(String columnName, String[] rawSelValues,
			int[] rowsSelected) {
		// Get the variable attribute from column name
		VariableAttribute attr = getVariableAttribute(columnName);

		// Any failure while building the choices, including a null attribute, is turned into a
		// null result rather than passed to the caller.
		try {
			if (attr.getName().equals("SAMPLEROLE")) {
				// The rule is named by a string, so renaming applySampleRoleRule must be matched
				// here. Other attributes leave the inherited choices value untouched.
				choices = getRuleChoices("applySampleRoleRule",
						SAMPLEROLE_CHOICES, rawSelValues, rowsSelected);
			}
		} catch (Throwable t) {
			choices = null;
		}

		return choices;
	}

	/**
	 * the rule for SAMPLEROLE attribute
	 * 
	 * @param rawChoiceItemValue
	 *            one of the SAMPLEROLE choices
	 * @param rowsSelected
	 *            the rows being applied for this rule
	 * @return enabled boolean
	 */
	protected boolean applySampleRoleRule(String rawChoiceItemValue,
			int[] rowsSelected) {
		// A choice stays enabled only if every selected row allows it. One disallowing row
		// disables it for the whole selection.
		boolean enabled = true;

		for (int j = 0; j < rowsSelected.length; j++) {
			Object levelRawValObj = _varModel.getValueAt(rowsSelected[j], // j'th
					// selected row
					_levelColumnIndex);

			// Assumes every selected row has a non-null level value. Trimming lets padded cell
			// text still match.
			String levelRawVal = levelRawValObj.toString().trim();

			if (levelRawVal.equals("INTERVAL")) {

				// INTERVAL rows cannot take CLUSTER or STRATIFICATION.
				if (rawChoiceItemValue.equals("CLUSTER")
						|| rawChoiceItemValue.equals("STRATIFICATION")) {
					enabled = false;
				}
			} else {
				// Any level other than INTERVAL rules out DEVIATION.
				if (rawChoiceItemValue.equals("DEVIATION")) {
					enabled = false;
				}
			}
		}

		return enabled;
	}

	/**
	 * Applies a rules to see if these values are valid: there CANNOT be more
	 * than one CLUSTER and CANNOT be more than one DEVIATION
	 * 
	 * @throws VariablesRuleException
	 */
	public void validateAllRows() throws VariablesRuleException {
		// Counts DEVIATION and CLUSTER roles over every row, not only the selected ones.
		int rows = _varModel.getRowCount();
		int deviation = 0;
		int cluster = 0;
		for (int j = 0; j < rows; j++) {
			Object roleRawValObj = _varModel.getValueAt(
					j, // j'th row
					_sampleRoleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			if (roleRawVal.equals("DEVIATION")) {
				deviation++;
			}
			if (roleRawVal.equals("CLUSTER")) {
				cluster++;
			}
		}

		// DEVIATION is checked first, so with duplicates of both roles only the DEVIATION message
		// is reported.
		if (deviation > 1) {
			throw new VariablesRuleException(RB.getString("rule.deviation.txt"));
		}
		if (cluster > 1) {
			throw new VariablesRuleException(RB.getString("rule.cluster.txt"));
		}

	}

	public String getDefaultValue() {
		// Returns the display form of the raw "_" value, not the raw value itself.
		return _varModel.getDisplayValue("SAMPLEROLE", "_");
	}

}
