/*
 * Sets the variable-table rules for an ensemble step: the Use and Report columns become editable
 * and the Model column is hidden. applyUseRule filters the D/Y/N use choices by the role of each
 * selected row. validateAllRows checks the whole table before it is accepted.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class EnsembleVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = new String[] { "D", "Y", "N" };
	
	/**
	 * The inherited column indices are read after super(varModel), so they hold the values the
	 * parent constructor found.
	 */
	public EnsembleVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
		hideAttribute(_modelColumnIndex);
	}

	/**
	 * A choice disabled by any selected row stays disabled. TARGET rows reject D, and INPUT or
	 * REJECTED rows reject Y and N. A selection of one TARGET and one INPUT row therefore gets no
	 * enabled use choice, and rows with other roles allow all three.
	 */
	protected boolean applyUseRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		Object roleRawValObj;
		String roleRawVal;
		for (int j = 0; j < selRows.length; j++) {
			roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			if(roleRawVal.equals("TARGET")) {
				if(rawChoiceItemValue.equals("D")) {
					enabled = false;
				}
			} else {
				if((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED"))) {
					if(rawChoiceItemValue.equals("Y") || rawChoiceItemValue.equals("N")) {
						enabled = false;
					}
				}
			}	
		}
		return enabled;
	}
	
	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}
	
	/**
	 * Requires exactly one target variable that is in use.
	 */
	public void validateAllRows()throws VariablesRuleException {
		int rows = _varModel.getRowCount();
		int target = 0;
		Object roleRawValObj;
		String roleRawVal;
		Object useRawValObj;
		String useRawVal;
		
		for (int j = 0; j < rows; j++) {
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			
			useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			useRawVal = useRawValObj.toString().trim();
			
			// Only an explicit Y counts, not D. Zero such targets, or two or more, both raise the
			// error.
			if (roleRawVal.equals("TARGET") && useRawVal.equals("Y")) {
					target++;
			}	
		}
		
		if (target != 1) {
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		}
	}

}
