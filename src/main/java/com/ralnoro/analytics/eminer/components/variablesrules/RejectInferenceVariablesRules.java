/*
 * Makes USE and REPORT editable as kind "C" with size 8, and hides the model column of the
 * variables table.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

public class RejectInferenceVariablesRules extends DefaultVariablesRules {

	public RejectInferenceVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
		hideAttribute(_modelColumnIndex);
	}
	
	
}
