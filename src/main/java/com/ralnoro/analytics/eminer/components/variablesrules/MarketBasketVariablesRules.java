/*
 * Sets up the variables table for a market basket step and validates the full table. The
 * constructor makes the use and report columns editable with a different numeric argument than
 * most sibling rule sets. validateAllRows counts Y-marked TARGET and ID rows and throws
 * VariablesRuleException if either count exceeds one. Unlike its siblings, it does not require any
 * input variable.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class MarketBasketVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public MarketBasketVariablesRules(final VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);

		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	public void validateAllRows() throws VariablesRuleException {

		final int rows = _varModel.getRowCount();
		int target = 0;
		int id = 0;
		int sequence = 0;

		for (int j = 0; j < rows; j++) {

			final Object roleRawValObj = _varModel.getValueAt(j,
					_roleColumnIndex);
			final String roleRawVal = roleRawValObj.toString().trim();
			final Object useRawValObj = _varModel.getValueAt(j,
					_useColumnIndex);
			final String useRawVal = useRawValObj.toString().trim();

			if (roleRawVal.equals("TARGET")) {
				if (useRawVal.equals("Y"))
					target++;
			}
			if (roleRawVal.equals("ID")) {
				if (useRawVal.equals("Y"))
					id++;
			}

		}

		// Zero targets or zero IDs pass; two Y targets fail before the ID count is checked.
		if (target > 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		if (id > 1)
			throw new VariablesRuleException(RB.getString("rule.id.txt"));

	}
}
