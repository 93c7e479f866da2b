/*
 * Offers and checks USE settings in a variables table for association analysis. The constructor
 * makes the USE column editable, and getChoices answers only for the USE attribute.
 * validateAllRows scans every row of the shared table model and throws a VariablesRuleException
 * whose message names the first rule broken.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class AssociationVariablesRules extends DefaultVariablesRules
{

	public AssociationVariablesRules(VariablesTableModel varModel)
	{
		super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 1);	
	}


	public Choice[] getChoices(
		String columnName,
		String[] columns,
		int[] selRows)
		throws Throwable
	{
		// get the attribute from the variable table model
		VariableAttribute attr = getVariableAttribute(columnName);

		// Only the USE attribute gets fresh choices; for any other column the inherited choices
		// field is returned as it stands.
		if (attr.getName().equals("USE"))
		{
			choices = getUseChoices(columns, selRows);
		}

		return choices;
	}
 


	public void validateAllRows()
		throws VariablesRuleException
	{
		int rows = _varModel.getRowCount();
		int target = 0;
		int id = 0;
		int sequence = 0;

		Object roleRawValObj;
		String roleRawVal;
		Object useRawValObj;
		String useRawVal;

		// Only rows whose USE is "Y" are counted, so a TARGET row set to "N" does not count toward
		// the single required target.
		for (int j = 0; j < rows; j++)
		{

			//check if 1 and only 1 role == target and 1 and only 1 role == id
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			//get use value
			useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			useRawVal = useRawValObj.toString().trim();
			if ((roleRawVal.equals("TARGET")) && (useRawVal.equals("Y")))
				target++;
			if ((roleRawVal.equals("ID")) && (useRawVal.equals("Y")))
				id++;
			if ((roleRawVal.equals("SEQUENCE")) && (useRawVal.equals("Y")))
				sequence++;

		}
		// Checks run in order, so with two used targets and no used ID the target message is
		// reported; an empty table fails here with target 0.
		if (target != 1)
			throw new VariablesRuleException(
				Utility.getVisualsBundleString("exception.server.USE1TARGET"));

		if (id != 1)
			throw new VariablesRuleException(
				Utility.getVisualsBundleString("exception.server.METADATA.USE1ID"));
		if (sequence > 1)
			throw new VariablesRuleException(
				RB.getString("rule.sequence.txt"));
 
	}
}
