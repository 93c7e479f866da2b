/*
 * Makes the USE and REPORT columns editable as kind "C" with size 1, and hides the model column of
 * the variables table.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

public class ProfileVariablesRules extends DefaultVariablesRules {
	
	public ProfileVariablesRules(VariablesTableModel varModel) {
		super(varModel);
        setEditableAttributeProperties(_useColumnIndex, "C", 1);
        setEditableAttributeProperties(_reportColumnIndex, "C", 1);
		hideAttribute(_modelColumnIndex);
	}

}
