/*
 * Contract each rules class meets: the row-wide check reports failures as VariablesRuleException
 * with a message, and the choice lookup may throw any Throwable.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public interface VariablesRules {
	
	public void validateAndSetValue();
	public void validateAllRows() throws VariablesRuleException;
	public Choice[] getChoices(String columnName, String[] columns, int[] selRows) throws Throwable;
	public String getDefaultValue();
}
