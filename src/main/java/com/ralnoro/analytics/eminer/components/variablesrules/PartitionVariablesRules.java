/*
 * Sets up the PARTITIONROLE column of the variables table as an editable choice list and narrows
 * its choices by the measurement level of the selected rows. It also checks that the whole table
 * has at most one CLUSTER row. The constructor registers the column and its choice control.
 * getChoices filters the four raw values through applyPartitionRoleRule, and validateAllRows scans
 * every row of the shared table model.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class PartitionVariablesRules extends DefaultVariablesRules {
	private final String[] PARTITIONROLE_CHOICES   = { "CLUSTER", "STRATIFICATION", "NONE", "_" };
	
	public PartitionVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		// The column must be marked editable before its choice-list control is attached.
		setEditableAttributeProperties(_partitionRoleColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_partitionRoleColumnIndex), PARTITIONROLE_CHOICES);
	}

	public Choice[] getChoices(String columnName, String columns[], int[] selRows)  {
		VariableAttribute attr = getVariableAttribute(columnName);
		try {
			if (attr.getName().equals("PARTITIONROLE")) {
				// The rule is passed to getRuleChoices by its method name, so this string has to
				// match applyPartitionRoleRule. For any other column, the inherited choices field
				// is returned as it stands.
				choices = getRuleChoices("applyPartitionRoleRule", PARTITIONROLE_CHOICES, columns, selRows);
			}	
		} catch (Throwable t) {
			// Any failure while building the choices yields null instead of an exception reaching
			// the caller.
			choices = null;
		}
		return choices;
	}

    /* Rule Section */	
   	protected boolean applyPartitionRoleRule(String rawChoiceItemValue, int[] selRows) {
   		boolean enabled = true;
   		
   		// One INTERVAL row is enough to disable a choice, because later rows never set enabled
   		// back to true. An empty selection leaves every choice enabled.
   		for (int j = 0; j < selRows.length; j++) {
   			Object levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
   			String levelRawVal = levelRawValObj.toString().trim();
   			
   			// If at least one level is INTERVAL then CLUSTER and STRATIFICATION have to be disabled 
   			if (levelRawVal.equals("INTERVAL") && (rawChoiceItemValue.equals("CLUSTER") || rawChoiceItemValue.equals("STRATIFICATION"))) {
   				enabled = false;
   			}
   		}
   		
   		return enabled;
   	}
    
    public void validateAllRows() throws VariablesRuleException {
    	int rows = _varModel.getRowCount();
    	// Counts each row whose trimmed role is CLUSTER. For example, CLUSTER on rows 0 and 3
    	// gives 2 and throws, while zero or one CLUSTER row passes.
    	int cluster = 0;
    	
    	for (int j = 0; j < rows; j++) {
    		Object roleRawValObj = _varModel.getValueAt(j, _partitionRoleColumnIndex);
    		String roleRawVal = roleRawValObj.toString().trim();
    		
    		if (roleRawVal.equals("CLUSTER")) {
    			cluster++;
    		}
    	}
    	if (cluster > 1) {
    		throw new VariablesRuleException(RB.getString("rule.cluster.txt"));
    	}
    }
    
    @Override
	public String getDefaultValue() {
		return _varModel.getDisplayValue("PARTITIONROLE", "_");
	}

}
