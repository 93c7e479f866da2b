/*
 * Restricts USE choices and checks whole-table settings for a neural variables table. applyUseRule
 * and getRawUseChoices shape the USE drop-down offered for the selected rows. validateAllRows
 * scans all rows of the shared model and throws a VariablesRuleException when no input is left or
 * no target is used.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class AutoNeuralVariablesRules extends DefaultVariablesRules
{
	/**
	 * The three USE values offered here, returned as this same array by getRawUseChoices.
	 */
	private final String[] USE_CHOICES = { "D", "Y", "N" };

    public AutoNeuralVariablesRules(VariablesTableModel varModel)
	{
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);
	    setEditableAttributeProperties(_reportColumnIndex, "C", 1);
	}


	protected boolean applyUseRule(
		String rawChoiceItemValue,
		int[] selRows)
	{
		// assume initial state for method
		boolean enabled = true;
		// extract and trim the raw values from the column

		Object roleRawValObj;
		String roleRawVal;

		// One selected TARGET or FREQ row is enough to disable "D" for the whole selection,
		// because enabled is never set back to true; with no selected rows every choice stays
		// enabled.
		for (int j = 0; j < selRows.length; j++)
		{

			roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();

			if (  ((roleRawVal.equals("TARGET")) || (roleRawVal.equals("FREQ"))) && (rawChoiceItemValue.equals("D")) )
				enabled = false;
}
		// return enabled boolean
		return enabled;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRules#getRawUseChoices()
	 */
	protected String[] getRawUseChoices()
	{
		return USE_CHOICES;
	} 
	
	
	public void validateAllRows()
	throws VariablesRuleException
{

	int rows = _varModel.getRowCount();
	boolean inputorrejected =false;
	int target=0;
	Object roleRawValObj;
	String roleRawVal;
	Object useRawValObj;
	String useRawVal;
	
	// The loop does not stop early because the target count needs every row; USE "D" counts for
	// INPUT rows but only "Y" counts for REJECTED and TARGET rows.
	for (int j=0;j<rows;j++){

		//1 or more cases where role = input or rejected
		roleRawValObj=_varModel.getValueAt(j, _roleColumnIndex);
		roleRawVal=roleRawValObj.toString().trim();
		//get use value
		useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
		useRawVal=useRawValObj.toString().trim();
		if ((roleRawVal.equals("INPUT")) && ((useRawVal.equals("Y"))||(useRawVal.equals("D"))) ) inputorrejected=true;
		if ((roleRawVal.equals("REJECTED")) && ((useRawVal.equals("Y"))) ) inputorrejected=true;
		if ((roleRawVal.equals("TARGET")) && ((useRawVal.equals("Y"))) ) target++;
	}

	// The input check comes first, so a table lacking both inputs and a used target reports the
	// input message.
	if (inputorrejected == false)
	throw new VariablesRuleException(
		RB.getString("rule.use.txt"));

	if (target < 1)
		throw new VariablesRuleException(
		RB.getString("rule.neural.atleastonetargetwithuseyes.txt"));

}	
	
}
