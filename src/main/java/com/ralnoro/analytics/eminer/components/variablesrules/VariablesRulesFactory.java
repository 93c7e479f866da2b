/*
 * Builds the VariablesRules object bound to a given variables table model.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

public interface VariablesRulesFactory {

	public VariablesRules make(VariablesTableModel varModel);
	
}
