/*
 * Sets up the variables table for an MBR step, limits use values per selection, and validates the
 * whole table. The constructor makes the use and report columns editable. applyUseRule filters use
 * values for the selected rows. validateAllRows requires an input or rejected variable in use,
 * exactly one target marked Y, and at most one ID marked Y, throwing VariablesRuleException with a
 * bundle message for the first rule broken.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class MBRVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public MBRVariablesRules(final VariablesTableModel varModel) {

		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}

	/**
	 * D is withheld as soon as any selected row is a TARGET or FREQ, so those rows must be set
	 * explicitly to Y or N. Y and N are never withheld, and an empty selection allows all three.
	 */
	protected boolean applyUseRule(final String rawChoiceItemValue,
			final int[] selRows) {
		boolean enabled = true;
		for (int j = 0; j < selRows.length; j++) {
			final Object roleRawValObj = _varModel.getValueAt(selRows[j],
					_roleColumnIndex);
			final String roleRawVal = roleRawValObj.toString().trim();
			if (((roleRawVal.equals("TARGET")) || (roleRawVal.equals("FREQ")))
					&& (rawChoiceItemValue.equals("D")))
				enabled = false;
		}
		return enabled;
	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	public void validateAllRows() throws VariablesRuleException {
		final int rows = _varModel.getRowCount();
		boolean inputorrejected = false;
		int target = 0;
		int idRole = 0;

		for (int j = 0; j < rows; j++) {
			final Object roleRawValObj = _varModel.getValueAt(j,
					_roleColumnIndex);
			final String roleRawVal = roleRawValObj.toString().trim();
			final Object useRawValObj = _varModel.getValueAt(j,
					_useColumnIndex);
			final String useRawVal = useRawValObj.toString().trim();

			if (roleRawVal.equals("INPUT")) {
				if (useRawVal.equals("Y") || useRawVal.equals("D"))
					inputorrejected = true;
			}
			if (roleRawVal.equals("REJECTED")) {
				if (useRawVal.equals("Y"))
					inputorrejected = true;
			}
			// Level is not read here, so a target of any level counts when marked Y.
			if (roleRawVal.equals("TARGET")) {
				if (useRawVal.equals("Y"))
					target++;
			}
			if (roleRawVal.equals("ID")) {
				if (useRawVal.equals("Y"))
					idRole++;
			}

		}
		if (!inputorrejected)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));

		// Exactly one target is required: zero Y targets fails just as two do. A D target does not
		// count, so a table whose only target is D also fails.
		if (target != 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
		// Checked last, so an ID problem is reported only once the input and target rules pass.
		if (idRole > 1)
			throw new VariablesRuleException(
					RB.getString("rule.idvariable.txt"));

	}

}
