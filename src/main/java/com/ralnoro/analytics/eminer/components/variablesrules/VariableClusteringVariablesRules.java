/*
 * Checks that a variable-clustering table has at least two used inputs. It makes the USE and
 * REPORT columns editable and offers D, Y and N as USE values.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class VariableClusteringVariablesRules extends DefaultVariablesRules {

	private final String[] USE_CHOICES=   new String[] { "D", "Y", "N" };

    public VariableClusteringVariablesRules(VariablesTableModel varModel) {
        super(varModel);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
    }


	protected String[] getRawUseChoices() {
		return USE_CHOICES;
	}
	

	public void validateAllRows() throws VariablesRuleException {

// rules: at least two inputs or rejected

		int rows = _varModel.getRowCount();
		int inputorrejected=0;

		for(int j=0;j<rows;j++){

			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();


			// Each row adds at most one, since a row has a single role. For example, one INPUT at
			// D and one REJECTED at Y give 2 and pass, while one INPUT at Y and one REJECTED at D
			// give 1 and throw.
			if (roleRawVal.equals("INPUT") && (useRawVal.equals("Y") || useRawVal.equals("D"))) 
				inputorrejected++;
			if (roleRawVal.equals("REJECTED") && useRawVal.equals("Y")) 
				inputorrejected++;
		}

		if (inputorrejected < 2)
			throw new VariablesRuleException(RB.getString("rule.twoinput.txt"));
	}
}
