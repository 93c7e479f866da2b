package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

/**
 * Encapsulates the set of rules associated with the
 * VariablesComponent within ProcComponent.
 */

public class DecisionsVariablesRules extends DefaultVariablesRules {
	
	/**
	 * Uses a length of 8 for USE and REPORT, where the tree and regression rules use 1.
	 */
	public DecisionsVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
		// Marks MODEL as not editable and removes it from the "Fixed" category. Nothing happens if
		// the column was not found.
		hideAttribute(_modelColumnIndex);
	}
}
