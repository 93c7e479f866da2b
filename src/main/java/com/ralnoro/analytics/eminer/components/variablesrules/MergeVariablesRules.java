/*
 * Sets up the variables table for a merge step and decides which values the merge-role and
 * overwrite columns offer. The constructor makes both columns editable and attaches their fixed
 * choice lists. getChoices routes each column name to a rule method name, which the inherited
 * getRuleChoices receives with that column's candidates. Both rule methods allow every value, so
 * the full lists are always offered.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

public class MergeVariablesRules extends DefaultVariablesRules {

	private final String[] MERGEROLE_CHOICES = { "BY", "" };
	private final String[] OVERWRITE_CHOICES = { "D", "Y", "N" };

	public MergeVariablesRules(final VariablesTableModel varModel) {

		super(varModel);
		setEditableAttributeProperties(_mergeColumnIndex, "C", 8);
		createChoiceListControlFor(
				_varModel.getVariableAttribute(_mergeColumnIndex),
				MERGEROLE_CHOICES);
		setEditableAttributeProperties(_overWriteColumnIndex, "C", 8);
		createChoiceListControlFor(
				_varModel.getVariableAttribute(_overWriteColumnIndex),
				OVERWRITE_CHOICES);
	}

	/**
	 * Names are compared without trimming, and any other column returns the inherited choices
	 * field unchanged. Any failure inside yields null.
	 */
	public Choice[] getChoices(final String columnName, final String[] columns,
			final int[] selRows) {
		final VariableAttribute attr = getVariableAttribute(columnName);
		try {

			if (attr.getName().equals("MERGEROLE"))
				choices = getRuleChoices("applyMergeRoleRule",
						MERGEROLE_CHOICES, columns, selRows);
			else if (attr.getName().equals("OVERWRITE"))
				choices = getRuleChoices("applyOverwriteRule",
						OVERWRITE_CHOICES, columns, selRows);

		} catch (final Throwable t) {
			choices = null;
		}
		return choices;
	}

	/**
	 * Allows every merge-role value for any selection.
	 */
	protected boolean applyMergeRoleRule(final String rawChoiceItemValue,
			final int[] selRows) {

		return true;

	}

	/**
	 * Allows every overwrite value for any selection.
	 */
	protected boolean applyOverwriteRule(final String rawChoiceItemValue,
			final int[] selRows) {

		return true;

	}
}
