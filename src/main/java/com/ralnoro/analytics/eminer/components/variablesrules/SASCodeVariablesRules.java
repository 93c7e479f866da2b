/*
 * Makes the USE and REPORT columns of the variables table editable as kind "C" with size 8.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

public class SASCodeVariablesRules extends DefaultVariablesRules {
	
	public SASCodeVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
	}

}
