/*
 * Makes the USE and REPORT columns editable for binning tables and otherwise keeps the inherited
 * rules.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;

/**
 * BinningVariablesRules implements rules for EM Analysis Binning node
 *
 */
public class BinningVariablesRules extends DefaultVariablesRules
{

	public BinningVariablesRules(VariablesTableModel varModel)
	{
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
	    setEditableAttributeProperties(_reportColumnIndex, "C", 8);
	}

}
