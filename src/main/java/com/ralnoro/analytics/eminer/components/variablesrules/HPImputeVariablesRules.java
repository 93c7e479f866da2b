package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * HPImputeVariablesRules enforces use of HP Imputation.
 * 
 */
public class HPImputeVariablesRules extends DefaultVariablesRules {

	private final String[] METHOD_CHOICES = { "COUNT", "CONSTANT", "DEFAULT",
			"DISTRIBUTION", "MEAN", "MAX", "MIN", "PSEUDOMEDIAN", "MIDRANGE",
			"NONE" };

	/**
	 * The constructor creates an rules instance for imputation.
	 * 
	 * @param varModel
	 *            a <code>VariablesTableModel</code> instance
	 */
	public HPImputeVariablesRules(final VariablesTableModel varModel) {
		super(varModel);

		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_methodColumnIndex, "C", 8);

		VariableAttribute methodVAttr = _varModel
				.getVariableAttribute(_methodColumnIndex);
		createChoiceListControlFor(methodVAttr, METHOD_CHOICES);
	}

	/**
	 * Choices of usage and imputation method
	 */
	@Override
	public Choice[] getChoices(final String columnName,
			final String[] columns, final int[] selRows) {
		VariableAttribute attr = getVariableAttribute(columnName);

		try {
			// Only USE is trimmed before comparing; METHOD must match exactly.
			if (attr.getName().trim().equals("USE")) {
				choices = getUseChoices(columns, selRows);
			} else if (attr.getName().equals("METHOD")) {
				choices = getRuleChoices("applyMethodRule", METHOD_CHOICES,
						columns, selRows);
			}
		} catch (Throwable t) {
			choices = null;
		}

		return choices;
	}

	/**
	 * Determine whether an HP Impute Method choice for a variable is enabled
	 * 
	 * @param rawChoiceItemValue
	 *            the obj used to store the raw value of the choice
	 * @param selRows
	 *            The selected rows. If only one row or a contiguous rows is
	 *            selected, then actual index of the rows.
	 * @return true if the choice can be enabled.
	 */
	protected boolean applyMethodRule(final String rawChoiceItemValue,
			final int[] selRows) {
		boolean enabled = true;
		int j = 0;

		while (j < selRows.length) {
			Object roleRawValObj = _varModel.getValueAt(selRows[j],
					_roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			Object levelRawValObj = _varModel.getValueAt(selRows[j],
					_levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();

			// A FREQ row allows only NONE; the FREQ test comes first so it wins over the level
			// tests below.
			if (roleRawVal.equals("FREQ")) {
				if (rawChoiceItemValue.equals("COUNT")
						|| rawChoiceItemValue.equals("CONSTANT")
						|| rawChoiceItemValue.equals("DEFAULT")
						|| rawChoiceItemValue.equals("DISTRIBUTION")
						|| rawChoiceItemValue.equals("MEAN")
						|| rawChoiceItemValue.equals("MAX")
						|| rawChoiceItemValue.equals("MIN")
						|| rawChoiceItemValue.equals("PSEUDOMEDIAN")
						|| rawChoiceItemValue.equals("MIDRANGE")) {
					enabled = false;
				}
			} else if (!roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				if (rawChoiceItemValue.equals("COUNT")
						|| rawChoiceItemValue.equals("DISTRIBUTION")) {
					enabled = false;
				}
			} else if (roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				if (rawChoiceItemValue.equals("COUNT")
						|| rawChoiceItemValue.equals("DISTRIBUTION")) {
					enabled = false;
				}
			} else if (!roleRawVal.equals("TARGET")
					&& !levelRawVal.equals("INTERVAL")) {
				// Any non-interval level, including an empty one, takes this branch; CONSTANT,
				// DEFAULT and NONE stay enabled.
				if (rawChoiceItemValue.equals("MEAN")
						|| rawChoiceItemValue.equals("MAX")
						|| rawChoiceItemValue.equals("MIN")
						|| rawChoiceItemValue.equals("PSEUDOMEDIAN")
						|| rawChoiceItemValue.equals("MIDRANGE")) {
					enabled = false;
				}
			} else if (roleRawVal.equals("TARGET")
					&& !levelRawVal.equals("INTERVAL")) {
				if (rawChoiceItemValue.equals("MEAN")
						|| rawChoiceItemValue.equals("MAX")
						|| rawChoiceItemValue.equals("MIN")
						|| rawChoiceItemValue.equals("PSEUDOMEDIAN")
						|| rawChoiceItemValue.equals("MIDRANGE")) {
					enabled = false;
				}

			}
			j++;
		}

		return enabled;
	}
}
