/*
 * Sets the variable-table rules for a file import step. Role, level, report, order and drop become
 * editable, and each column's choice list is cut down by type, level or role. getChoices maps the
 * column name to a rule method name, which getRuleChoices runs once per candidate value.
 * validateAndSetValue repairs roles that conflict with level, and validateAllRows rejects tables
 * with more than one FREQ variable.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class FileImportVariablesRules extends DefaultVariablesRules {

	private final String[] ROLE_CHOICES = new String[] {"ASSESS", "CENSOR", "CLASSIFICATION", "COST","CROSSID",
			"DECISION", "FREQ", "ID", "INPUT", "LABEL","PREDICT", "REFERRER", "REJECTED", "RESIDUAL", "SEGMENT", 
			"SEQUENCE", "TARGET", "TEXT", "TEXTLOC", "TIMEID", "URL"};
	private final String[] LEVEL_CHOICES = new String[] { "UNARY", "BINARY", "NOMINAL", "ORDINAL", "INTERVAL"};
	private final String[] ORDER_CHOICES = new String[] { "", "ASC", "DESC", "FMTASC", "FMTDESC" };
	private final String[] DROP_CHOICES = new String[] { "Y", "N" };

	public FileImportVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		setEditableAttributeProperties(_roleColumnIndex, null, 0);
		setEditableAttributeProperties(_levelColumnIndex, null, 0);
		setEditableAttributeProperties(_reportColumnIndex, null, 0);
		setEditableAttributeProperties(_orderColumnIndex, null, 0);
		setEditableAttributeProperties(_dropColumnIndex, null, 0);
	}

	/**
	 * Any Throwable from a lookup or rule call, including a null attribute, yields null. A column
	 * name matching none of the five branches returns the choices field unchanged from the last
	 * call.
	 */
	public Choice[] getChoices(String columnName, String[] columns,
			int[] selRows) {
		VariableAttribute attr = getVariableAttribute(columnName);
		try {
			// The strings passed to getRuleChoices must match the rule methods' declared names
			// exactly, since they are resolved by name at run time.
			if (attr.getName().equals("ROLE")) {
				choices = getRuleChoices("applyRoleRule",
						ROLE_CHOICES, columns, selRows);
			}else if (attr.getName().equals("LEVEL")) {
				choices = getRuleChoices("applyLevelRule",
						LEVEL_CHOICES, columns, selRows);
			}else if (attr.getName().equals("ORDER")) {
				choices = getRuleChoices("applyOrderRule",
						ORDER_CHOICES, columns, selRows);
			}else if (attr.getName().equals("DROP")) {
				choices = getRuleChoices("applyDropRule",
						DROP_CHOICES, columns, selRows);
			}else if (attr.getName().equals("REPORT")) {
					choices = getReportChoices(columns, selRows);
			}
		} catch (Throwable t) {
			choices = null;
		}
		return choices;
	}
	
	/**
	 * The candidate values are tested against each selected row, and a value disabled by one row
	 * stays disabled for the selection. For example, a row with type C and level NOMINAL disables
	 * SEQUENCE twice: once through the non-N type list and once through the level check.
	 */
	protected boolean applyRoleRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		Object typeRawValObj;
		String typeRawVal;
		Object levelRawValObj;
		String levelRawVal;
		for (int j = 0; j < selRows.length; j++) {
			typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
			typeRawVal = typeRawValObj.toString().trim();
			levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			levelRawVal = levelRawValObj.toString().trim();

			if (typeRawVal.equals("N")) {
				if (rawChoiceItemValue.equals("DECISION")
						|| rawChoiceItemValue.equals("REFERRER")
						|| rawChoiceItemValue.equals("TEXT")
						|| rawChoiceItemValue.equals("TEXTLOC")
						|| rawChoiceItemValue.equals("URL"))
					enabled = false;
			} else {
				if (rawChoiceItemValue.equals("CENSOR")
						|| rawChoiceItemValue.equals("COST")
						|| rawChoiceItemValue.equals("FREQ")
						|| rawChoiceItemValue.equals("PREDICT")
						|| rawChoiceItemValue.equals("RESIDUAL")
						|| rawChoiceItemValue.equals("SEQUENCE"))
					enabled = false;
			}
			// SEQUENCE needs INTERVAL level whatever the type, so this runs after the type checks,
			// not in an else branch.
			if (!levelRawVal.equals("INTERVAL")) {
				if (rawChoiceItemValue.equals("SEQUENCE"))
					enabled = false;
			}
		}
		return enabled;
	}
	
	protected boolean applyLevelRule(String rawChoiceItemValue, int[] selRows) {
		boolean enabled = true;
		Object typeRawValObj;
		String typeRawVal;
		Object levelRawValObj;
		Object roleRawValObj;
		
		for (int j = 0; j < selRows.length; j++) { 
		typeRawValObj = _varModel.getValueAt(selRows[j], _typeColumnIndex);
		typeRawVal = typeRawValObj.toString().trim();
		levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
		levelRawValObj.toString().trim();  
		roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
		roleRawValObj.toString().trim();
		
		if (typeRawVal.equals("N")) {
			if (rawChoiceItemValue.equals("DECISION") ||
				rawChoiceItemValue.equals("TEXT") ||
				rawChoiceItemValue.equals("TEXTLOC") ||
				rawChoiceItemValue.equals("URL"))
					enabled = false;
		}
		else if (typeRawVal.equals("C")) {
			if (rawChoiceItemValue.equals("INTERVAL"))
					enabled = false;
		}
		else {
			if (rawChoiceItemValue.equals("CENSOR") ||
				rawChoiceItemValue.equals("COST") ||
				rawChoiceItemValue.equals("FREQ") ||
				rawChoiceItemValue.equals("PREDICT") ||
				rawChoiceItemValue.equals("RESIDUAL"))
					enabled = false;
		}
		}
		
		return enabled;
	}
	
	/**
	 * Every ORDER value, including the empty one, is always offered.
	 */
	protected boolean applyOrderRule(String rawChoiceItemValue, int[] selRows) {
		return true;
	}
	
	/**
	 * Both Y and N are always offered for DROP.
	 */
	protected boolean applyDropRule(String rawChoiceItemValue, int[] selRows) {
		return true;
	}
	
	/**
	 * Every row is scanned and edited in the model. For example, a row with role SEQUENCE and
	 * level ORDINAL has its role set to INPUT, while SEQUENCE with INTERVAL is kept. Run this
	 * after level edits, so that roles made invalid by a level change are cleared.
	 */
	public void validateAndSetValue() {
		int rows = _varModel.getRowCount();
		 
		Object typeRawValObj;
		Object levelRawValObj;
		String levelRawVal;
		Object roleRawValObj;
		String roleRawVal;
		
		for (int j = 0; j < rows; j++) { 
			typeRawValObj = _varModel.getValueAt(j, _typeColumnIndex);
			typeRawValObj.toString().trim();
			
			levelRawValObj = _varModel.getValueAt(j, _levelColumnIndex);
			levelRawVal = levelRawValObj.toString().trim();
			
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();

			if (roleRawVal.equals("SEQUENCE")) {	//if someone sets the role as "SEQUENCE" before changing the level to INTERVAL change it to INPUT
				if (!levelRawVal.equals("INTERVAL")) 
						_varModel.setValueAt("INPUT", j, _roleColumnIndex);
			}
		}
	}
	
	public void validateAllRows()throws VariablesRuleException {
		int rows = _varModel.getRowCount();
		int frequency = 0;
		Object roleRawValObj;
		String roleRawVal;
		
		for (int j = 0; j < rows; j++) { 
			roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			roleRawVal = roleRawValObj.toString().trim();
			
			if (roleRawVal.equals("FREQ"))
					frequency++;
		}
		// No FREQ row is allowed, and so is exactly one; only a second one raises the error.
		if (frequency > 1)
			throw new VariablesRuleException(RB.getString("rule.freq.txt"));
	}
}
