/*
 * Sets the variable-table rules for a filter step. The constructor makes the calculation-method,
 * keep-missing and report columns editable with fixed choice lists, and four numeric cutoff
 * columns editable with "N". getChoices routes a column to its rule, and getRuleChoices calls that
 * rule once per candidate value to keep only the enabled ones. validateAllRows rejects negative
 * cutoffs before the table is accepted.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This class maintains Filter variable table rules. These rules are used to
 * restrict the choices offered by the editable column cell editors.
 */
public class FilterVariablesRules extends DefaultVariablesRules {

	private final String[] CALCMETHOD_CHOICES = new String[] { "DEFAULT",
			"NONE", "MADS", "MANUAL", "METALIMIT", "MINFREQ", "MINPCT",
			"PERCENTS", "SPACINGS", "STDDEV" };

	private final String[] KEEPMISSING_CHOICES = new String[] { "D", "Y", "N" };

	private final String[] REPORT_CHOICES = new String[] { "Y", "N" };

	public FilterVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		
		// Each choice column is registered together with its list, so that getRuleChoices can
		// later look up display values for the raw values.
		setEditableAttributeProperties(_calcMethodColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_calcMethodColumnIndex), CALCMETHOD_CHOICES);

		setEditableAttributeProperties(_keepMissingColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_keepMissingColumnIndex), KEEPMISSING_CHOICES);
		
		setEditableAttributeProperties(_reportColumnIndex, "C", 8);
		createChoiceListControlFor(_varModel.getVariableAttribute(_reportColumnIndex), REPORT_CHOICES);
				
		setEditableAttributeProperties(_minFreqColumnIndex, "N", 8);
		setEditableAttributeProperties(_maxValuesColumnIndex, "N", 8);
		setEditableAttributeProperties(_intervalMinColumnIndex, "N", 8);
		setEditableAttributeProperties(_intervalMaxColumnIndex, "N", 8);
	}

	/**
	 * Any Throwable during lookup or rule evaluation turns the result into null. Unmatched column
	 * names return the choices field as it was.
	 */
	public Choice[] getChoices(String columnName, String[] columns,
			int[] selRows) {
		VariableAttribute attr = getVariableAttribute(columnName);
		try {
			if (attr.getName().equals("CALCMETHOD")) {
				choices = getRuleChoices("applyCalcMethodRule",
						CALCMETHOD_CHOICES, columns, selRows);
			} else if (attr.getName().equals("KEEPMISSING")) {
				choices = getRuleChoices("applyKeepMissingRule",
						KEEPMISSING_CHOICES, columns, selRows);
			} else if (attr.getName().equals("REPORT")) {
				choices = getReportChoices(columns, selRows);
			} 
		} catch (Throwable t) {
			choices = null;
		}
		return choices;
	}
	
	/**
	 * Enables the calculation methods that fit the level of the selected variables.
	 * 
	 * @param rawChoiceItemValue
	 * @param selRows
	 * @return boolean
	 */
	protected boolean applyCalcMethodRule(String rawChoiceItemValue, int[] selRows) {
		// The method returns false as soon as one selected row rejects the value, so a mixed
		// selection keeps only the values both levels allow. For example, an INTERVAL row and a
		// NOMINAL row together leave DEFAULT, NONE and MANUAL.
		boolean enabled = true;
		Object levelRawValObj;
		String levelRawVal;
		
		for (int j = 0; j < selRows.length; j++) {
			levelRawValObj = _varModel.getValueAt(selRows[j], _levelColumnIndex);
			levelRawVal = levelRawValObj.toString().trim();

			if (levelRawVal.equals("INTERVAL")) {
				if (rawChoiceItemValue.equals("DEFAULT") || 
						rawChoiceItemValue.equals("NONE") || 
						rawChoiceItemValue.equals("MADS") || 
						rawChoiceItemValue.equals("MANUAL") || 
						rawChoiceItemValue.equals("METALIMIT") || 
						rawChoiceItemValue.equals("SPACINGS") || 
						rawChoiceItemValue.equals("STDDEV") || 
						rawChoiceItemValue.equals("PERCENTS"))
					enabled = true;
				else if (rawChoiceItemValue.equals("MINFREQ") || 
						rawChoiceItemValue.equals("MINPCT"))
					return false;
					
			} else {
				if (rawChoiceItemValue.equals("DEFAULT") || 
						rawChoiceItemValue.equals("NONE") || 
						rawChoiceItemValue.equals("MINFREQ") || 
						rawChoiceItemValue.equals("MINPCT") ||
						rawChoiceItemValue.equals("MANUAL") )
					enabled = true;
				else if (rawChoiceItemValue.equals("MADS") || 
						rawChoiceItemValue.equals("METALIMIT") || 
						rawChoiceItemValue.equals("SPACINGS") || 
						rawChoiceItemValue.equals("STDDEV") || 
						rawChoiceItemValue.equals("PERCENTS"))
					return false;
			}
		}
		return enabled;
	}

	/**
	 * All keep-missing choices are always enabled.
	 * 
	 * @param rawChoiceItemValue
	 * @param selRows
	 * @return boolean
	 */
	protected boolean applyKeepMissingRule(String rawChoiceItemValue, int[] selRows) {
		return true;
	}
	
	/**
	 * Gets the valid choice list according to the rules by calling the rule-based choice enabling method specified by the methodName.
	 * 
	 * @param methodName 
	 * @param choiceRawValues 
	 * @param columns 
	 * @param selRows 
	 * @return Choice[] 
	 */
	protected Choice[] getRuleChoices(String methodName, String[] choiceRawValues,
			String[] columns, int[] selRows)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		// Only enabled choices are added, in the order of choiceRawValues; an empty value array
		// gives an empty result.
		ArrayList choices = new ArrayList();
		Choice c1 = null;
		Choice choice = null;
		String rawVal = null;
		String displayVal = null;
		boolean enabled = true;
		Method ruleMethod = null;
		Object[] arglist = null;
		Class[] paramTypes;
		boolean isUseRuleMethod = false;
		
		boolean isReportRuleMethod = false;
		
		// The use and report rules are called directly. Any other name is resolved with
		// getDeclaredMethod on the runtime class, so the rule must be declared by that exact class
		// with a (String, int[]) signature. An inherited rule raises NoSuchMethodException, which
		// propagates to the caller.
		if (methodName.equals("applyUseRule"))
			isUseRuleMethod = true;
		else if (methodName.equals("applyReportRule"))
			isReportRuleMethod = true;
		else {
			paramTypes = new Class[] { String.class, int[].class };
			arglist = new Object[2];
			// The argument array is built once: slot 1 keeps the selection and slot 0 is
			// overwritten for each candidate.
			arglist[1] = selRows;
			ruleMethod = getClass().getDeclaredMethod(methodName, paramTypes);
		}
		
		int roleChoiceLen = choiceRawValues.length;
		for (int i = 0; i < roleChoiceLen; i++) {
			rawVal = choiceRawValues[i];
			// When no registered choice matches the raw value, the raw value itself is shown.
			c1 = ctrl.getChoiceByRawValue(rawVal);
			displayVal = rawVal;
			if (c1 != null) {
				displayVal = c1.getDisplayValue();
			}
			enabled = true;
			if (isUseRuleMethod)
				enabled = applyUseRule(rawVal, selRows);
			else if (isReportRuleMethod) {
				enabled = applyReportRule(rawVal, selRows);	
			}  
			else {
				arglist[0] = rawVal;
				Object returnValue = ruleMethod.invoke(this, arglist);
				// A rule that returns anything other than a Boolean leaves the value enabled.
				if (returnValue instanceof Boolean) {
					Boolean bool = (Boolean) returnValue;
					enabled = bool.booleanValue();
				}
			}
			choice = new ChoiceImpl(rawVal, displayVal, enabled);
			if (enabled)
				choices.add(choice);
		}
		return (Choice[]) choices.toArray(new Choice[choices.size()]);
	}

	/**
	 * Validate all rows: max values and min frequency cannot be negative.
	 */
	public void validateAllRows() throws VariablesRuleException{
		int rows = _varModel.getRowCount();
		Object maxValObj;
		String maxVal;
		Object minFrqValObj;
		String minFrqVal;
		// errTyp is a bit set: 1 marks a negative max-values cell and 2 a negative min-frequency
		// cell. The loop stops early once both are set (3). Null cells count as "0", and
		// unparseable text leaves val at 0, so neither is flagged. For example, rows with max -1
		// and then min frequency -5 end with errTyp 3 and the combined message.
		int errTyp=0;
		
		for (int rowIdx = 0; rowIdx < rows && errTyp < 3; rowIdx++)
		{
			maxValObj = _varModel.getValueAt(rowIdx, _maxValuesColumnIndex);
			maxVal = (maxValObj==null? "0" : maxValObj.toString().trim());
		
			minFrqValObj = _varModel.getValueAt(rowIdx, _minFreqColumnIndex);
			minFrqVal = (minFrqValObj==null? "0" : minFrqValObj.toString().trim());
		
			double val=0d;
			try{
			val = Double.parseDouble(maxVal);
			}catch(NumberFormatException nfe){
			}
			if (val < 0)
				errTyp |= 1;
			
			val=0d;
			try{
			val = Double.parseDouble(minFrqVal);
			}catch(NumberFormatException nfe){
			}
			if (val < 0)
				errTyp |= 2;
		}
		
			switch(errTyp)
			{
				case 1:
						throw new VariablesRuleException(RB.getString("rule.filter.maxcutoff.txt"));
				case 2:
						throw new VariablesRuleException(RB.getString("rule.filter.minFrqCutoff.txt"));
				case 3:
						throw new VariablesRuleException(RB.getString("rule.filter.maxminFrqCutoff.txt"));
			}
	} 
	
	
}
