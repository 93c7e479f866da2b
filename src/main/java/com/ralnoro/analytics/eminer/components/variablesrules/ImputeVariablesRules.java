/*
 * Configures the variables table for an imputation step and decides which values a user may pick
 * in its editable cells. The constructor makes the use, method and use-tree columns editable and
 * attaches choice lists to the method and use-tree columns. getChoices maps a column name to a
 * rule method name and hands it to the inherited getRuleChoices together with that column's
 * candidate values. applyMethodRule reads the role and level of every selected row, so a method is
 * offered only if no selected row rules it out.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

public class ImputeVariablesRules extends DefaultVariablesRules {

	/**
	 * Use values returned by getRawUseChoices; the use column gets no list of its own in this
	 * constructor.
	 */
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	private final String[] METHOD_CHOICES = { "COUNT", "CONSTANT", "DEFAULT",
			"DISTRIBUTION", "MEAN", "MAX", "MIN", "MEDIAN", "MIDRANGE",
			"NONE", "TREE", "TREESURR", "SPACING", "ABW", "AHUBER", "AWAVE" };
	private final String[] USETREE_CHOICES = { "D", "Y", "N" };

	public ImputeVariablesRules(final VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_methodColumnIndex, "C", 8);
		// The method column's list holds all sixteen method names, and applyMethodRule filters
		// them per selection.
		createChoiceListControlFor(
				_varModel.getVariableAttribute(_methodColumnIndex),
				METHOD_CHOICES);

		setEditableAttributeProperties(_useTreeColumnIndex, "C", 8);
		createChoiceListControlFor(
				_varModel.getVariableAttribute(_useTreeColumnIndex),
				USETREE_CHOICES);

	}

	/**
	 * Only the name USE is trimmed before comparing; METHOD and USETREE must match exactly. A
	 * column matching none of the three leaves the inherited choices field as it was and returns
	 * it.
	 */
	public Choice[] getChoices(final String columnName, final String[] columns,
			final int[] selRows) {
		final VariableAttribute attr = getVariableAttribute(columnName);
		try {
			if (attr.getName().trim().equals("USE"))
				choices = getUseChoices(columns, selRows);
			else if (attr.getName().equals("METHOD"))
				choices = getRuleChoices("applyMethodRule", METHOD_CHOICES,
						columns, selRows);
			else if (attr.getName().equals("USETREE"))
				choices = getRuleChoices("applyUsetreeRule", USETREE_CHOICES,
						columns, selRows);
		} catch (final Throwable t) {
			// Any exception or error while building the list, including one thrown from a rule
			// method, becomes a null result instead of reaching the caller.
			choices = null;
		}
		return choices;
	}

	/**
	 * Starts enabled and never switches back, so one forbidding row disables the value for the
	 * whole selection, and an empty selection allows everything. Example: with an interval target
	 * row and a nominal input row selected, TREE is dropped by the first and MEAN by the second.
	 * NONE appears in no branch, so it is never disabled.
	 */
	protected boolean applyMethodRule(final String rawChoiceItemValue,
			final int[] selRows) {
		boolean enabled = true;
		for (int j = 0; j < selRows.length; j++) {
			final Object roleRawValObj = _varModel.getValueAt(selRows[j],
					_roleColumnIndex);
			final String roleRawVal = roleRawValObj.toString().trim();
			final Object levelRawValObj = _varModel.getValueAt(selRows[j],
					_levelColumnIndex);
			final String levelRawVal = levelRawValObj.toString().trim();
			// A FREQ row forbids every method except NONE.
			if (roleRawVal.equals("FREQ")) {
				if (rawChoiceItemValue.equals("COUNT")
						|| rawChoiceItemValue.equals("CONSTANT")
						|| rawChoiceItemValue.equals("DEFAULT")
						|| rawChoiceItemValue.equals("DISTRIBUTION")
						|| rawChoiceItemValue.equals("MEAN")
						|| rawChoiceItemValue.equals("MAX")
						|| rawChoiceItemValue.equals("MIN")
						|| rawChoiceItemValue.equals("MEDIAN")
						|| rawChoiceItemValue.equals("MIDRANGE")
						|| rawChoiceItemValue.equals("TREE")
						|| rawChoiceItemValue.equals("TREESURR")
						|| rawChoiceItemValue.equals("SPACING")
						|| rawChoiceItemValue.equals("ABW")
						|| rawChoiceItemValue.equals("AHUBER")
						|| rawChoiceItemValue.equals("AWAVE"))

					enabled = false;
			} else if (!roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				// After the FREQ case, the remaining four branches cover every role and level
				// pair, so each other row hits exactly one. An interval non-target row loses only
				// COUNT.
				if (rawChoiceItemValue.equals("COUNT"))

					enabled = false;

			} else if (roleRawVal.equals("TARGET")
					&& levelRawVal.equals("INTERVAL")) {
				// An interval target row also loses the two tree methods.
				if (rawChoiceItemValue.equals("COUNT")
						|| rawChoiceItemValue.equals("TREE")
						|| rawChoiceItemValue.equals("TREESURR"))
					enabled = false;

			} else if (!roleRawVal.equals("TARGET")
					&& !levelRawVal.equals("INTERVAL")) {
				// A non-interval non-target row loses the numeric summary and robust methods but
				// keeps COUNT, CONSTANT, DISTRIBUTION and the tree methods.
				if (rawChoiceItemValue.equals("MEAN")
						|| rawChoiceItemValue.equals("MAX")
						|| rawChoiceItemValue.equals("MIN")
						|| rawChoiceItemValue.equals("MEDIAN")
						|| rawChoiceItemValue.equals("MIDRANGE")
						|| rawChoiceItemValue.equals("SPACING")
						|| rawChoiceItemValue.equals("ABW")
						|| rawChoiceItemValue.equals("AHUBER")
						|| rawChoiceItemValue.equals("AWAVE"))
					enabled = false;
			} else if (roleRawVal.equals("TARGET")
					&& !levelRawVal.equals("INTERVAL")) {
				// A non-interval target row loses the same numeric methods plus the tree methods.
				if (rawChoiceItemValue.equals("MEAN")
						|| rawChoiceItemValue.equals("MAX")
						|| rawChoiceItemValue.equals("MIN")
						|| rawChoiceItemValue.equals("MEDIAN")
						|| rawChoiceItemValue.equals("MIDRANGE")
						|| rawChoiceItemValue.equals("SPACING")
						|| rawChoiceItemValue.equals("ABW")
						|| rawChoiceItemValue.equals("AHUBER")
						|| rawChoiceItemValue.equals("AWAVE")
						|| rawChoiceItemValue.equals("TREE")
						|| rawChoiceItemValue.equals("TREESURR"))
					enabled = false;
			}
		}
		return enabled;

	}

	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

	/**
	 * Every use-tree value stays offered whatever is selected.
	 */
	protected boolean applyUsetreeRule(final String rawChoiceItemValue,
			final int[] selRows) {

		return true;

	}
}
