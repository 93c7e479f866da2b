package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

/**
 * Rules for the DMNeural node: use and report are editable, the use list adds "D", and validation
 * needs an input and allows at most one target.
 */
public class DMNeuralVariablesRules extends DefaultVariablesRules

{
	
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	
  public DMNeuralVariablesRules(VariablesTableModel varModel){
    super(varModel);
	// these columns are combo editable
	setEditableAttributeProperties(_useColumnIndex, "C",1);
	setEditableAttributeProperties(_reportColumnIndex,"C",1);
  }
 

	/**
	 * Determines if the specified USE value is applicable for the selected
	 * rows.  Only the role values held in the table model are evaluated.
	 * @param rawChoiceItemValue use choice to be applied
	 * @param selRows selected rows in the table model
	 * @return true if use choice applies to selected rows, false otherwise
	 */
	protected boolean applyUseRule(
		String rawChoiceItemValue,
		int[] selRows)
	{
		// assume initial state for method
		boolean enabled = true;
		// extract and trim the raw values from the column

		Object roleRawValObj;
		String roleRawVal;

		for (int j = 0; j < selRows.length; j++)
		{

			roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();

			// A single TARGET or FREQ row in the selection disables "D" for all selected rows.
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
		boolean inputorrejected = false;
		int target = 0;

		Object roleRawValObj;
		String roleRawVal;
		Object useRawValObj;
		String useRawVal;
		Object levelRawValObj;
		String levelRawVal;

		// The scan runs over every row, since the target count cannot stop early.
		for (int j = 0; j < rows; j++)
		{

			//1 or more cases where role = input or rejected
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			//get use value
			useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			useRawVal = useRawValObj.toString().trim();
			//get level value
			levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			levelRawVal = levelRawValObj.toString().trim();
			
			if ((roleRawVal.equals("INPUT")) &&((useRawVal.equals("Y")) || (useRawVal.equals("D"))))
				inputorrejected = true;

			if ((roleRawVal.equals("REJECTED")) && (useRawVal.equals("Y")))
				inputorrejected = true;

			// Only interval or binary targets with use "Y" are counted, so a nominal target never
			// trips the limit.
			if (  ((roleRawVal.equals("TARGET")) && (useRawVal.equals("Y"))) && ((levelRawVal.equals("INTERVAL")) || (levelRawVal.equals("BINARY")))   ) { target++;}
		}

		if (!inputorrejected)
			throw new VariablesRuleException(RB.getString("rule.use.txt"));
		// Having no target passes; only a second counted target fails.
		if (target > 1)
			throw new VariablesRuleException(RB.getString("rule.target.txt"));
	}
}
