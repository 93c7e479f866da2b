/*
 * Sets up the variables table for a LARS step and validates the full table. The constructor makes
 * the use and report columns editable. validateAllRows scans every row and throws
 * VariablesRuleException if no input (Y or D) or rejected (Y) variable is present, or if more than
 * one target is marked Y with an INTERVAL level.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class LARSVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public LARSVariablesRules(final VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	public void validateAllRows() throws VariablesRuleException {
		final int rows = _varModel.getRowCount();
		boolean inputorrejected = false;
		int target = 0;
		for (int j = 0; j < rows; j++) {
			final Object roleRawValObj = _varModel.getValueAt(j,
					_roleColumnIndex);
			final String roleRawVal = roleRawValObj.toString().trim();
			final Object useRawValObj = _varModel.getValueAt(j,
					_useColumnIndex);
			final String useRawVal = useRawValObj.toString().trim();
			final Object levelRawValObj = _varModel.getValueAt(j,
					_levelColumnIndex);
			final String levelRawVal = levelRawValObj.toString().trim();

			if (roleRawVal.equals("INPUT")) {
				if (useRawVal.equals("Y") || useRawVal.equals("D"))
					inputorrejected = true;
			}
			if (roleRawVal.equals("REJECTED")) {
				if (useRawVal.equals("Y"))
					inputorrejected = true;
			}
			// Only Y targets at INTERVAL level are counted. Example: one interval target plus one
			// binary target gives a count of 1 and passes, while no target at all also passes.
			if (roleRawVal.equals("TARGET")) {
				if (useRawVal.equals("Y") && levelRawVal.equals("INTERVAL"))
					target++;
			}

		}
		// The input check comes before the target check, so the use message wins when both fail.
		if (!inputorrejected)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		if (target > 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
	}
}
