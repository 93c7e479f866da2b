/*
 * Configures the replacement settings of the variables table. The calculation-method,
 * replacement-method and keep-missing columns are editable as kind "C", and six limit columns as
 * kind "N", all with size 8. getChoices routes each column to its own choice list. The two method
 * lists are filtered through applyCalcMethodRule and applyReplaceMethodRule against the
 * measurement level of the selected rows. Both rules are passed to getRuleChoices by method name,
 * so each string literal has to stay in step with its method.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;

public class ReplaceVariablesRules extends DefaultVariablesRules {
	/**
	 * Choice values for the CALCMETHOD column. Every value other than DEFAULT, NONE and MANUAL
	 * stays enabled only when all selected rows are INTERVAL.
	 */
	private final String[] CALCMETHOD_CHOICES   = { "DEFAULT", "NONE", "MADS", "MANUAL", "METALIMIT", "PERCENTS", "SPACINGS", "STDDEV" };
	private final String[] REPLACEMETHOD_CHOICES    = { "DEFAULT", "COMPUTED", "MANUAL", "MISSING" };
	private final String[] USE_CHOICES   	  	= { "D", "Y", "N" };
	private final String[] REPORT_CHOICES       = { "Y", "N"};
	
	public ReplaceVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_calcMethodColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_calcMethodColumnIndex), CALCMETHOD_CHOICES);
		
		setEditableAttributeProperties(_replaceMethodColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_replaceMethodColumnIndex), REPLACEMETHOD_CHOICES);
		
		setEditableAttributeProperties(_keepMissingColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_reportColumnIndex), REPORT_CHOICES);
		
		// These six columns are registered as kind "N" and get no choice-list control.
		setEditableAttributeProperties(_minFreqColumnIndex, "N", 8);	
		setEditableAttributeProperties(_maxValuesColumnIndex, "N", 8);
		setEditableAttributeProperties(_intervalMinColumnIndex, "N", 8);
		setEditableAttributeProperties(_intervalMaxColumnIndex, "N", 8);
		setEditableAttributeProperties(_replaceMinColumnIndex, "N", 8);
		setEditableAttributeProperties(_replaceMaxColumnIndex, "N", 8);
	}
	
	public Choice[] getChoices(String columnName, String columns[], int[] selRows) throws Throwable {
		VariableAttribute attr = getVariableAttribute(columnName);
    	// The branches are exclusive. A column that matches none of them returns the inherited
    	// choices field unchanged.
    	if (attr.getName().equals("CALCMETHOD")) {
    		choices = getRuleChoices("applyCalcMethodRule", CALCMETHOD_CHOICES, columns, selRows);
    	} else	if (attr.getName().equals("USE")) {
    		choices = getUseChoices (columns, selRows);
    	} else if (attr.getName().equals("REPLACEMETHOD")) {
    		choices = getRuleChoices("applyReplaceMethodRule", REPLACEMETHOD_CHOICES, columns, selRows);
    	} else if (attr.getName().equals("REPORT")) {
    		choices = getReportChoices (columns, selRows);
    	}
		return choices;
	}
	
	  /* Rule Section */
	protected boolean applyCalcMethodRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		
		// A row that disallows the method disables it for the whole selection. For example, a CLASS
		// row followed by an INTERVAL row leaves MADS disabled.
		for (int j = 0; j < selRows.length; j++) {
			Object typeRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			String typeRawVal = typeRawValObj.toString().trim();
			
			if (typeRawVal.equals("INTERVAL")) {
				enabled = true;
			} else {
				// CLASS													
				if (rawChoiceItemValue.equals("DEFAULT") || rawChoiceItemValue.equals("NONE") || rawChoiceItemValue.equals("MANUAL")) {
					enabled = true;
				} else if (rawChoiceItemValue.equals("MADS") || rawChoiceItemValue.equals("METALIMIT") || rawChoiceItemValue.equals("PERCENTS")
						|| rawChoiceItemValue.equals("SPACINGS") || rawChoiceItemValue.equals("STDDEV")) {
					return false;
				}
			}
		}
		
		return enabled;
	}
	
	/**
	 * Returns true for an empty selection, and for DEFAULT whatever the levels are. For example,
	 * the rows INTERVAL, INTERVAL, CLASS with COMPUTED end in false at the third row.
	 */
	protected boolean applyReplaceMethodRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		
		// As in the calculation rule, a row that disallows the method disables it for the whole
		// selection. On a non-INTERVAL row, COMPUTED is disabled, while MANUAL and MISSING keep the
		// previous row's outcome.
		for (int j = 0; j < selRows.length; j++) {
			Object typeRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			String typeRawVal = typeRawValObj.toString().trim();
			
			if (typeRawVal.equals("INTERVAL")) {
				enabled = true;
			} else {
				// CLASS													
				if (rawChoiceItemValue.equals("DEFAULT")) {
					enabled = true;
				} else if (rawChoiceItemValue.equals("COMPUTED") || rawChoiceItemValue.equals("LIMIT")) {
					return false;
				}
			}
		}
		
		return enabled;
	}
	
	
	/**
	 * Supplies D, Y and N as the raw USE values for this column.
	 */
	protected String[] getRawUseChoices() { return USE_CHOICES; }		

}
