package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

/**
 * Stat Explore variables rule
 * 
 */
public class StatExploreVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES = { "D", "Y", "N" };

	public StatExploreVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		// USE and REPORT are both made editable with the same arguments.
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
		setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}

	/**
	 * USE_CHOICES choices are override for this variable rule
	 * 
	 * @return USE_CHOICES
	 */
	protected String[] getRawUseChoices() {
		// Replaces the inherited USE choices with D, Y and N.
		return USE_CHOICES;

	}

}
