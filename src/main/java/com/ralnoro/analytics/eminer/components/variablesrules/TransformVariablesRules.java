/*
 * Decides which transformation METHOD values may be chosen for the selected variables and checks
 * the numeric column across the whole table. The constructor makes the method and numbers columns
 * editable and attaches a choice list built from the full method list. getChoices hands that list
 * and the selected rows to applyMethodRule, which enables or disables each method by the rows'
 * role and measurement level. validateAllRows then requires every row's numbers cell to parse as a
 * number of at least 2.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

public class TransformVariablesRules extends DefaultVariablesRules {

	/**
	 * Full candidate list used both for the method column's choice list and for rule filtering in
	 * getChoices.
	 */
	private final String[] METHOD_CHOICES =   new String[] {"DEFAULT", "NONE", "BEST", "MULTI", "GROUP", "DUMMY", "LOG", "LOG10", "SQRT", "INVERSE", "SQUARE", "EXPONENTIAL", "CENTER", "STANDARDIZE", "RANGE", "BUCKET", "QUANTILE", "OPTIMAL", "MAX_NORM", "MAX_CORR", "EQUALIZE", "OP_EQUALIZE" };		
	private final String[] METHOD_CHOICES_1 =   new String[] {"DEFAULT", "NONE", "BEST", "MULTI", "LOG", "LOG10", "SQRT", "INVERSE", "SQUARE", "EXPONENTIAL", "CENTER", "STANDARDIZE", "RANGE", "BUCKET", "QUANTILE", "OPTIMAL", "MAX_NORM", "MAX_CORR", "EQUALIZE", "OP_EQUALIZE" };
	/**
	 * The same set that applyMethodRule allows for INPUT, REJECTED or TARGET rows of NOMINAL
	 * level.
	 */
	private final String[] METHOD_CHOICES_2_5 =   new String[] {"DEFAULT", "NONE", "GROUP", "DUMMY"};
	/**
	 * The same set that applyMethodRule allows for BINARY or ORDINAL rows.
	 */
	private final String[] METHOD_CHOICES_3_6 =   new String[] {"DEFAULT", "NONE", "DUMMY"};
	private final String[] METHOD_CHOICES_4 =   new String[] {"DEFAULT", "NONE", "LOG", "LOG10", "SQRT", "INVERSE", "SQUARE", "EXPONENTIAL", "CENTER", "STANDARDIZE", "RANGE", "BUCKET", "QUANTILE", "OPTIMAL", "MAX_NORM" };		

	public TransformVariablesRules(VariablesTableModel varModel) {
		super(varModel);

		setEditableAttributeProperties(_methodColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_methodColumnIndex), METHOD_CHOICES);
		setEditableAttributeProperties(_numbersColumnIndex, "N", 8);
	}

	public Choice[] getChoices(String columnName, String[] columns, int[] selRows) {
		VariableAttribute attr =getVariableAttribute(columnName);
		
		try {
			
			// Only the METHOD column gets rule-filtered choices, and any Throwable during the
			// lookup yields null.
			if (attr.getName().equals("METHOD"))
				choices=getRuleChoices("applyMethodRule", METHOD_CHOICES, columns, selRows);
		}
		catch (Throwable t) {
			choices = null;
		}
		return choices;
	}


	/**
	 * Rows are scanned in order, and the scan stops at the first row that disables the choice, so
	 * a later row cannot re-enable it. Roles other than INPUT, REJECTED and TARGET leave the flag
	 * unchanged.
	 */
	protected boolean applyMethodRule(String rawChoiceItemValue, int[] selRows) {

		boolean enabled=true;
		
		enabled=true;
		
		// Mixed selections narrow the list. For example, with one INPUT INTERVAL row and one INPUT
		// NOMINAL row selected, LOG passes the first row but fails the second, and DUMMY fails on
		// the first, so only DEFAULT and NONE stay enabled.
		for (int j=0;enabled && j<selRows.length;j++){

			Object roleRawValObj = _varModel.getValueAt(selRows[j], _roleColumnIndex);
			Object levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			String levelRawVal = levelRawValObj.toString().trim();

			if ((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED"))&& levelRawVal.equals("INTERVAL")) {
				if (rawChoiceItemValue.equals("GROUP") || rawChoiceItemValue.equals("DUMMY"))	
					enabled = false;				     
			} 
			else if ((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED"))	&& levelRawVal.equals("NOMINAL")) {

				// Nominal rows use an allow list, so any method not named here is disabled.
				// Setting the flag true here never re-enables a method, because the loop only runs
				// while the flag is still true.
				if (rawChoiceItemValue.equals("DEFAULT")
						|| rawChoiceItemValue.equals("NONE")
						|| rawChoiceItemValue.equals("GROUP")
						|| rawChoiceItemValue.equals("DUMMY"))
					enabled = true;
				else
					enabled = false;	
			} 
			else if ((roleRawVal.equals("INPUT") || roleRawVal.equals("REJECTED")) && (levelRawVal.equals("BINARY") || levelRawVal.equals("ORDINAL"))) {

				if (rawChoiceItemValue.equals("DEFAULT")
						|| rawChoiceItemValue.equals("NONE")
						|| rawChoiceItemValue.equals("DUMMY"))
					enabled = true;
				else
					enabled = false;	
			} 
			else if (roleRawVal.equals("TARGET")&& levelRawVal.equals("INTERVAL")) {

				// Interval targets block GROUP and DUMMY plus MAX_CORR, EQUALIZE, OP_EQUALIZE,
				// BEST and MULTI; every other method keeps its current flag.
				if (rawChoiceItemValue.equals("GROUP") 
						|| rawChoiceItemValue.equals("DUMMY") 
						|| rawChoiceItemValue.equals("MAX_CORR") 
						|| rawChoiceItemValue.equals("EQUALIZE") 
						|| rawChoiceItemValue.equals("OP_EQUALIZE")
						|| rawChoiceItemValue.equals("BEST")
						|| rawChoiceItemValue.equals("MULTI"))	
					enabled = false;				     
			} 
			else if (roleRawVal.equals("TARGET")&& levelRawVal.equals("NOMINAL")) {

				if (rawChoiceItemValue.equals("DEFAULT")
						|| rawChoiceItemValue.equals("NONE")
						|| rawChoiceItemValue.equals("GROUP")
						|| rawChoiceItemValue.equals("DUMMY"))
					enabled = true;
				else
					enabled = false;	
			} 
			else if (roleRawVal.equals("TARGET")&& (levelRawVal.equals("BINARY") || levelRawVal.equals("ORDINAL"))) {

				if (rawChoiceItemValue.equals("DEFAULT")
						|| rawChoiceItemValue.equals("NONE")
						|| rawChoiceItemValue.equals("DUMMY"))
					enabled = true;
				else
					enabled = false;	
			} 
		}
		
		return enabled;
	}

	public void validateAllRows() throws VariablesRuleException {

		int rows = _varModel.getRowCount();
		int numbers=0;
		
		// Rows are checked in order and the first failing row throws, so later rows are not
		// examined; an empty table passes.
		for(int j=0;j<rows;j++){
			
			Object numRawValObj = _varModel.getValueAt(j, _numbersColumnIndex);
			// An empty or non-numeric cell counts as missing; on a null cell toString throws
			// NullPointerException, so validation stops there without a rule message.
			double numRawVal;
			// Any text Double.parseDouble accepts, such as 2.5 or 1e1, counts as a number. The
			// bound is then a strict less-than-2 test, so 2 passes while 1.9 fails with the
			// not-greater-than-two message.
			try {
				numRawVal = Double.parseDouble(numRawValObj.toString().trim());
			} catch (NumberFormatException e) {
				numRawVal = Double.NaN;
			}

			// A missing value, or the text "NaN", is reported as missing.
			if (Double.isNaN(numRawVal))
				throw new VariablesRuleException(RB.getString("rule.transform.nomissing.txt"));

			else if (numRawVal < 2) 
				throw new VariablesRuleException(RB.getString("rule.transform.notgreaterthantwo.txt"));
		}

	}
}
