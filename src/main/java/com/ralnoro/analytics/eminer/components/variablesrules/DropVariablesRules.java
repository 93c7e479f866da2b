/*
 * Adds an editable one-character DROP column with its own choice list to the default rules, and
 * answers choice requests for USE and DROP, offering D, Y, N for both.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * Encapsulates the set of rules associated with the
 * VariablesComponent within ProcComponent.
 */

public class DropVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = {"D", "Y", "N"};

	private final String[] DROP_CHOICES = {"D","Y", "N"};
	
	public DropVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_dropColumnIndex, "C", 1);
		// The DROP control is built here because the superclass constructor gives a control only
		// to the USE column.
		createChoiceListControlFor(_varModel.getVariableAttribute(_dropColumnIndex), DROP_CHOICES);
	}

	public Choice[] getChoices(String columnName, String[] columns, int[] selRows) throws Throwable {
		VariableAttribute attr = this.getVariableAttribute(columnName);
		if(attr.getName().equals("USE"))
			this.choices = getUseChoices(columns, selRows);
		// Any other column, including REPORT, returns the choices left from the previous call.
		if(attr.getName().equals("DROP"))
			this.choices = getRuleChoices("applyDropRule", DROP_CHOICES, columns, selRows);
		return choices;
	}

	/**
	 * Every drop value stays enabled for any selection.
	 */
	protected boolean applyDropRule(String rawChoiceItemValue, int[] selRows) {
		return true;
	}

	/**
	 * Gets the raw use choices.
	 */
	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}

}
