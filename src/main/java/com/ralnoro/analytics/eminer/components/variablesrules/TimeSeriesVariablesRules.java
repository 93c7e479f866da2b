/*
 * Supplies the USE-column choices and the whole-table checks for a time-series variables table.
 * getChoices takes the candidate values D, Y and N and has them judged by applyUseRule against the
 * role, type and level of every selected row, so a value is only offered if no selected row
 * forbids it. validateAllRows does not depend on the selection: it scans every row of the model
 * and raises VariablesRuleException with a resource-bundle message when the table has more than
 * one used interval target or more than one used interval timeid.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class TimeSeriesVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES=   new String[] { "D", "Y", "N" };		

    public TimeSeriesVariablesRules(VariablesTableModel varModel) {
        super(varModel);
		setEditableAttributeProperties(_useColumnIndex, null, 0);
    }

	/**
	 * Any Throwable raised while looking up the choices, including one from the attribute lookup,
	 * turns into a null result instead of propagating.
	 */
	public Choice[] getChoices(String columnName, String[] columns, int[] selRows) {
		VariableAttribute attr =getVariableAttribute(columnName);
		
		try {
			
			if (attr.getName().equals("USE"))
				choices=getRuleChoices("applyUseRule", USE_CHOICES, columns, selRows);
		}
		catch (Throwable t) {
			choices = null;
		}
		return choices;
	}	

	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {

		boolean enabled=true;

		// The flag starts true and the loop breaks once it turns false, so one forbidding row
		// disables the value for the whole selection; an empty selection leaves every value
		// enabled.
		for (int j=0;j<selRows.length;j++){

			if (!enabled)
				break;

			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			Object typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
			Object levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			String typeRawVal = typeRawValObj.toString().trim();
			String levelRawVal = levelRawValObj.toString().trim();

// a D choice is disabled if it is a numeric target or if it is a numeric timeid with interval measurement level                     
			
			if (roleRawVal.equals("TARGET") && typeRawVal.equals("N")) {

				// Example: with a TARGET row of type N selected, D returns false while Y and N
				// stay enabled, whatever the row's level.
				if (rawChoiceItemValue.equals("D"))
					enabled = false;
			}	
			else if (roleRawVal.equals("TIMEID") && typeRawVal.equals("N") && levelRawVal.equals("INTERVAL")) {

				if (rawChoiceItemValue.equals("D"))
					enabled = false;
			}	
			else if (roleRawVal.equals("CROSSID") && (rawChoiceItemValue.equals("D") || rawChoiceItemValue.equals("N") || rawChoiceItemValue.equals("Y"))) {

				// A CROSSID row leaves every USE value enabled.
				enabled = true;
			}			
		}
		return enabled;
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	public void validateAllRows() throws VariablesRuleException {

// rules: at most 1 used target variable and 1 used TIMEID variable of interval measurement level

		int rows = _varModel.getRowCount();
		// Only rows whose USE is exactly Y are counted; a TARGET or TIMEID row of INTERVAL level
		// left at D or N adds nothing.
		int target=0;
		int timeid=0;

		for(int j=0;j<rows;j++){

			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();
			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();

			if (roleRawVal.equals("TARGET") && levelRawVal.equals("INTERVAL") && useRawVal.equals("Y"))
				target++;
			if (roleRawVal.equals("TIMEID") && levelRawVal.equals("INTERVAL") && useRawVal.equals("Y"))
				timeid++;
		}

		// The target check comes first, so a table with two used interval targets and also two
		// such timeids reports only the target message.
		if (target > 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		else if (timeid > 1)
			throw new VariablesRuleException(RB.getString("rule.timeid.txt"));
	}
}
