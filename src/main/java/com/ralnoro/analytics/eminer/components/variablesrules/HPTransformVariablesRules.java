package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * HPTransformVariablesRules enforces use of HP Transformation to ensure
 * Transformation data is correct.
 * 
 */
public class HPTransformVariablesRules extends DefaultVariablesRules {

	private static final String NONE = "NONE";
	/**
	 * NONE must remain in this list; it is the only method kept enabled for nominal, binary and
	 * ordinal rows.
	 */
	private static final String[] METHOD_CHOICES = {
			"DEFAULT",
			NONE,
			"LOG",
			"LOG10",
			"SQRT",
			"INVERSE",
			"SQUARE",
			"EXPONENTIAL",
			"CENTER",
			"STANDARDIZE",
			"RANGE",
			"BUCKET",
			"PSEUDOPCTL" };

	/**
	 * The constructor creates an rules instance for transformation.
	 * 
	 * @param varModel
	 *            a <code>VariablesTableModel</code> instance.
	 */
	public HPTransformVariablesRules(final VariablesTableModel varModel) {
		super(varModel);

		setEditableAttributeProperties(_methodColumnIndex, "C", 8);

		VariableAttribute methodVAttr = _varModel
				.getVariableAttribute(_methodColumnIndex);
		createChoiceListControlFor(methodVAttr, METHOD_CHOICES);

		// The numbers column is set as numeric; validateAllRows parses it for rows using BUCKET.
		setEditableAttributeProperties(_numbersColumnIndex, "N", 8);
	}

	/**
	 * Set the choices for the transformation method attribute; other
	 * attributes use the default choices.
	 */
	@Override
	public Choice[] getChoices(final String columnName, final String[] columns,
			final int[] selRows) {
		VariableAttribute attr = getVariableAttribute(columnName);

		try {
			if (attr.getName().equals("METHOD")) {
				choices = getRuleChoices("applyMethodRule", METHOD_CHOICES,
						columns, selRows);
			} else {
				choices = super.getChoices(columnName, columns, selRows);
			}

		} catch (Throwable t) {
			choices = null;
		}

		return choices;
	}

	/**
	 * Determine whether an HP Transform Method choice for a variable is
	 * enabled
	 * 
	 * @param rawChoiceItemValue
	 *            the obj used to store the raw value of the choice
	 * @param selRows
	 *            The selected rows.
	 * @return true if the choice can be enabled.
	 */
	protected boolean applyMethodRule(final String rawChoiceItemValue,
			final int[] selRows) {
		boolean enabled = true;
		int j = 0;

		while (enabled && j < selRows.length) {
			Object roleRawValObj = _varModel.getValueAt(selRows[j],
					_roleColumnIndex);
			Object levelRawValObj = _varModel.getValueAt(selRows[j],
					_levelColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			String levelRawVal = levelRawValObj.toString().trim();

			// The loop stops at the first row that disables the choice, so all rows together
			// decide the result. For example, a nominal row then an interval row leaves LOG
			// disabled.
			if ((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED"))
					&& levelRawVal.equals("INTERVAL")) {
				enabled = true;
			} else if ((roleRawVal.equals("INPUT") || roleRawVal
					.equals("REJECTED")) && levelRawVal.equals("NOMINAL")) {
				if (rawChoiceItemValue.equals(NONE)) {
					enabled = true;
				} else {
					enabled = false;
				}
			} else if ((roleRawVal.equals("INPUT") || roleRawVal
					.equals("REJECTED"))
					&& (levelRawVal.equals("BINARY") || levelRawVal
							.equals("ORDINAL"))) {
				if (rawChoiceItemValue.equals(NONE)) {
					enabled = true;
				} else {
					enabled = false;
				}
			} else if (roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				enabled = true;
			} else if (roleRawVal.equals("TARGET")
					&& levelRawVal.equals("NOMINAL")) {
				if (rawChoiceItemValue.equals(NONE)) {
					enabled = true;
				} else {
					enabled = false;
				}
			} else if (roleRawVal.equals("TARGET")
					&& (levelRawVal.equals("BINARY") || levelRawVal
							.equals("ORDINAL"))) {
				if (rawChoiceItemValue.equals(NONE)) {
					enabled = true;
				} else {
					enabled = false;
				}
			}

			j++;
		}

		return enabled;
	}

	/**
	 * HPTransform Rules: 1. Number of Bucket Bins cannot be missing 2. Number
	 * of Bucket Bins cannot be less than 2
	 */
	@Override
	public void validateAllRows() throws VariablesRuleException {
		int rows = _varModel.getRowCount();
		int j = 0;

		// Only rows using BUCKET are checked; the first bad row throws and stops the
		// scan.
		while (j < rows) {
			Object methodRawValObj = _varModel.getValueAt(j,
					_methodColumnIndex);
			if (!methodRawValObj.toString().trim().equals("BUCKET")) {
				j++;
				continue;
			}
			Object numRawValObj = _varModel.getValueAt(j,
					_numbersColumnIndex);
			// A blank or non-numeric value is treated as missing and is caught by rule 1.
			double numRawVal;
			try {
				numRawVal = Double.parseDouble(numRawValObj.toString().trim());
			} catch (NumberFormatException e) {
				numRawVal = Double.NaN;
			}

			// rule 1
			if (Double.isNaN(numRawVal)) {
				throw new VariablesRuleException(
						RB.getString("rule.transform.nomissing.txt"));
			}

			// rule 2
			if (numRawVal < 2) {
				throw new VariablesRuleException(
						RB.getString("rule.transform.notgreaterthantwo.txt"));
			}
			j++;
		}
	}
}
