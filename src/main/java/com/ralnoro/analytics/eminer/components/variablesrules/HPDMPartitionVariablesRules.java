package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

/**
 * HPDMPartitionVariablesRules enforces partitioning data in the HP Data Mining
 * nodes.
 * 
 */
public class HPDMPartitionVariablesRules extends DefaultVariablesRules {
	/**
	 * The last entry "_" is also the key passed to getDisplayValue by getDefaultValue, so it must
	 * stay in this list.
	 */
	private static final String[] PARTITIONROLE_CHOICES = {
			"STRATIFICATION",
			"NONE",
			"_" };

	/**
	 * The constructor creates an rules instance for data partitioning.
	 * 
	 * @param varModel a <code>VariablesTableModel</code> instance
	 */
	public HPDMPartitionVariablesRules(final VariablesTableModel varModel) {
		super(varModel);
		
		setEditableAttributeProperties(_partitionRoleColumnIndex, "C", 8);

		VariableAttribute methodVAttr = _varModel.getVariableAttribute(_partitionRoleColumnIndex);
		
		createChoiceListControlFor(methodVAttr, PARTITIONROLE_CHOICES);
	}
	
	/**
	 * Choices of the partition role for the data partitioning
	 */
	@Override
	public Choice[] getChoices(final String columnName, final String[] columns, final int[] selRows) {
		VariableAttribute attr = getVariableAttribute(columnName);
		
		try {
			// Only the PARTITIONROLE column gets choices here; for any other column the inherited
			// choices field is returned as it stands.
			if (attr.getName().equals("PARTITIONROLE")) {
				choices = getRuleChoices("applyPartitionRoleRule", PARTITIONROLE_CHOICES, columns, selRows);
			}
			
		} catch (Throwable t) {
			choices = null;
		}
		
		return choices;
	}

	/**
	 * Determine whether an HP Partition Role choice for a variable is enabled
	 * 
	 * @param rawChoiceItemValue the obj used to store the raw value of the choice
	 * @param selRows The selected rows.  If only one row or a contiguous rows is selected, then
	 * actual index of the rows.
	 * @return true if the choice can be enabled.
	 */
	protected boolean applyPartitionRoleRule(final String rawChoiceItemValue, final int[] selRows) {
		boolean enabled = true;
		int j = 0;
		
		// A choice is disabled if any one selected row forbids it; once false, enabled never turns
		// back to true in this loop.
		while ( j < selRows.length ) {
			Object levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();
			
			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			
			// STRATIFICATION is refused for interval variables and for ID, KEY and FREQ roles;
			// NONE and "_" stay enabled for every row.
			if (levelRawVal.equals("INTERVAL") || roleRawVal.equals("ID") || 
				roleRawVal.equals("KEY") || roleRawVal.equals("FREQ")) {
				if (rawChoiceItemValue.equals("STRATIFICATION")) {
					enabled = false;
				}
			}
			j++;
		}
		
		return enabled;
	}

	/**
	 * HPPartition Rules:
	 * 
	 * Stratification variables and non-interval targets without a partition role
	 * together may not number more than two.
	 **/
	@Override
	public void validateAllRows() throws VariablesRuleException{
		int rows = _varModel.getRowCount();
		int strata = 0;
		int j = 0;
		
		// Every row counts, whatever its use flag, so an unused row with STRATIFICATION still
		// counts as a stratum.
		while ( j < rows ) {
			Object levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			String levelRawVal = levelRawValObj.toString().trim();
			
			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			
			Object partRawValObj = _varModel.getValueAt(j, _partitionRoleColumnIndex);
			String partRawVal = partRawValObj.toString().trim();
			
			//check for Stratification 
			if (partRawVal.equals("STRATIFICATION")) {
				strata++;
			}
			
			// a non-interval target without a partition role also counts as a stratum
			if (!levelRawVal.equals("INTERVAL") && roleRawVal.equals("TARGET") && partRawVal.equals("")) {
				strata++;
			}
			j++;
		}
		
		// Up to two strata pass; zero strata is allowed.
		if (strata > 2) {
			throw new VariablesRuleException(RB.getString("rule.hpstratified.txt"));
		}
	}

	/**
	 * Get a variable attribute's default value.
	 * 
	 * @return a String value
	 */
	@Override
	public String getDefaultValue() {
		return _varModel.getDisplayValue("PARTITIONROLE", "_");
	}
}
