package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * Start Group variables rule
 * 
 */
public class StartGroupVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = { "D", "Y", "N" };
	private final String[] GROUPROLE_CHOICES = { "BOOST", "BAG", "GROUP",
			"DEFAULT", "NONE" };

	public StartGroupVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_groupRoleColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);

		// the editor for the GROUPROLE attribute
		VariableAttribute varAttr = _varModel
				.getVariableAttribute(_groupRoleColumnIndex);
		createChoiceListControlFor(varAttr, GROUPROLE_CHOICES);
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
		// Routes USE, REPORT and GROUPROLE to their own choice builders. Any other column keeps
		// the inherited choices value.
		VariableAttribute attr = getVariableAttribute(columnName);

		try {

			if (attr.getName().equals("USE")) {
				choices = getUseChoices(rawSelValues, rowsSelected);
			} else if (attr.getName().equals("REPORT")) {
				choices = getReportChoices(rawSelValues, rowsSelected);
			} else if (attr.getName().equals("GROUPROLE")) {
				// The rule is named by a string, so this must be kept in step with the
				// applyGroupRule method name.
				choices = getRuleChoices("applyGroupRule",
						GROUPROLE_CHOICES, rawSelValues, rowsSelected);
			}
		} catch (Throwable t) {
			// Any failure, including an unknown column name giving a null attribute, yields null
			// instead of propagating.
			choices = null;
		}
		return choices;
	}

	/**
	 * the rule for groupRole attribute
	 * 
	 * @param rawChoiceItemValue
	 *            one of the GROUPROLE choices
	 * @param rowsSelected
	 *            the rows being applied for this rule
	 * @return enabled boolean
	 */
	protected boolean applyGroupRule(String rawChoiceItemValue,
			int[] rowsSelected) {
		// A choice stays enabled only if no selected row disallows it.
		boolean enabled = true;
		for (int j = 0; j < rowsSelected.length; j++) {
			Object roleRawValObj = _varModel.getValueAt(
					rowsSelected[j], // j'th selected row
					_roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			Object levelRawValObj = _varModel.getValueAt(
					rowsSelected[j], // j'th selected row
					_levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();
			// The branch order matters. FREQ is tested before any level check, and INPUT with
			// INTERVAL before plain INPUT, so the first matching case wins.
			if (roleRawVal.equals("FREQ")) {
				if (rawChoiceItemValue.equals("BAG")
						|| rawChoiceItemValue.equals("BOOST")
						|| rawChoiceItemValue.equals("GROUP")) {
					enabled = false;
				}
			} else if (roleRawVal.equals("INPUT")
					&& levelRawVal.equals("INTERVAL")) {
				// INTERVAL inputs may only take DEFAULT or NONE. Other inputs may also take GROUP.
				if (rawChoiceItemValue.equals("BAG")
						|| rawChoiceItemValue.equals("BOOST")
						|| rawChoiceItemValue.equals("GROUP")) {
					enabled = false;
				}
			} else if (roleRawVal.equals("INPUT")) {
				if (rawChoiceItemValue.equals("BAG")
						|| rawChoiceItemValue.equals("BOOST")) {
					enabled = false;
				}
			} else if (roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				// INTERVAL targets still allow BAG. Non-interval targets fall through every branch
				// and keep all choices.
				if (rawChoiceItemValue.equals("BOOST")
						|| rawChoiceItemValue.equals("GROUP")) {
					enabled = false;
				}
			} else if (!roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				// Non-target INTERVAL rows that are neither FREQ nor INPUT are limited to DEFAULT
				// or NONE.
				if (rawChoiceItemValue.equals("BAG")
						|| rawChoiceItemValue.equals("BOOST")
						|| rawChoiceItemValue.equals("GROUP")) {
					enabled = false;
				}
			} else if (!roleRawVal.equals("TARGET")) {
				// All remaining non-target rows lose BAG and BOOST but keep GROUP.
				if (rawChoiceItemValue.equals("BAG")
						|| rawChoiceItemValue.equals("BOOST")) {
					enabled = false;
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
		return USE_CHOICES;

	}

}
