/*
 * Sets the USE choices and the whole-table check for cluster variables: USE and REPORT are
 * editable, USE offers "D", "Y" and "N", and validateAllRows throws a VariablesRuleException
 * unless some row is still an input.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class ClusterVariablesRules extends DefaultVariablesRules
{
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	
	
    public ClusterVariablesRules(VariablesTableModel varModel)
	{
		super(varModel);

		// these columns are combo editable
	    setEditableAttributeProperties(_useColumnIndex, "C", 1);
	    setEditableAttributeProperties(_reportColumnIndex, "C", 1);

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
		boolean inputorrejected = false;

		Object roleRawValObj;
		String roleRawVal;
		Object useRawValObj;
		String useRawVal;

		// The loop stops at the first qualifying row because only existence matters; an empty
		// table never sets the flag and so throws.
		for (int j = 0; j < rows; j++)
		{

			//1 or more cases where role = input or rejected
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			//get use value
			useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			useRawVal = useRawValObj.toString().trim();
			if ((roleRawVal.equals("INPUT"))
				&& ((useRawVal.equals("Y")) || (useRawVal.equals("D"))))
			{
				inputorrejected = true;
				break;
			}
			// A REJECTED row counts only with USE "Y", whereas an INPUT row also counts with "D".
			if ((roleRawVal.equals("REJECTED")) && ((useRawVal.equals("Y"))))
			{
				inputorrejected = true;
				break;
			}

		}

		if (inputorrejected == false)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
	}

}
