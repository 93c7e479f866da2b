package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;

import java.util.Arrays;

public class HpgVariablesRules extends DefaultVariablesRules {
	/**
	 * "D" comes first; getRawUseChoices hands out a copy so callers cannot alter this array.
	 */
	private final String[] USE_CHOICES = { "D", "Y", "N" };
	private final String[] HPGROLE_CHOICES = { "DEFAULT", "MODEL", "ZIP", "MODELZIP",
			"WEIGHT", "OFFSET" };
	
	public HpgVariablesRules(VariablesTableModel varModel) {
		super(varModel);
		VariableAttribute varAttr;

		varAttr = _varModel.getVariableAttribute(_hpgRoleColumnIndex);
		setEditableAttributeProperties(_useColumnIndex, "C", 8);
        setEditableAttributeProperties(_hpgRoleColumnIndex, "C", 8);
		createChoiceListControlFor(varAttr, HPGROLE_CHOICES);
	}

	/**
	 * Choices of usage, report flag and HPG role
	 */
	@Override
	public Choice[] getChoices(final String columnName,
			final String[] columns, final int[] selRows) {
		VariableAttribute attr = getVariableAttribute(columnName);

		try {
			if (attr.getName().equals("USE")) {
				choices = getUseChoices(columns, selRows);
			} else if (attr.getName().equals("REPORT")) {
				choices = getReportChoices(columns, selRows);
			} else if (attr.getName().equals("HPGROLE")) {
				choices = getRuleChoices("applyHPGRule", HPGROLE_CHOICES,
						columns, selRows);
			}
		} catch (Throwable t) {
			choices = null;
		}

		return choices;
	}

	/**
	 * Determine whether an HPG Role choice for a variable is enabled
	 * 
	 * @param rawChoiceItemValue
	 *            the obj used to store the raw value of the choice
	 * @param selRows
	 *            The selected rows. If only one row or a contiguous rows is
	 *            selected, then actual index of the rows.
	 * @return true if the choice can be enabled.
	 */
	protected boolean applyHPGRule(final String rawChoiceItemValue,
			final int[] selRows) {
		boolean enabled = true;
		int j = 0;

		while (enabled && j < selRows.length) {
			Object roleRawValObj = _varModel.getValueAt(selRows[j],
					_roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();
			
			Object typeRawValObj = _varModel.getValueAt(selRows[j],
					_typeColumnIndex);
			String typeRawVal = typeRawValObj.toString().trim();

			// TARGET, FREQ and COST rows disable every HPG role choice; for other roles only
			// character ("C") rows are limited.
			if ((!roleRawVal.equals("TARGET")
					&& !roleRawVal.equals("FREQ") && !roleRawVal
					.equals("COST"))) {

				// For non-character rows enabled is left unchanged, so an earlier character row's
				// refusal still holds.
				if (typeRawVal.equals("C")) {
					if (rawChoiceItemValue.equals("WEIGHT")
							|| (rawChoiceItemValue.equals("OFFSET"))) {
						/*
						 * Weight and OffSet are not allowed for Character
						 * Variables
						 */
						enabled = false;
					} else {
						// The loop stops at the first row that refuses the choice, so this
						// does not re-enable a choice an earlier row refused.
						enabled = true;
					}
				}
			} else {
				enabled = false;
			}

			j++;
		}
		return enabled;
	}
	
	@Override
	protected String[] getRawUseChoices(){
		return Arrays.copyOf(USE_CHOICES, USE_CHOICES.length);	
	}

	/**
	 * HPG Regression Rules: 1) Exactly one target variable is required in the
	 * input data; 2) At least one model effect variable is required in the
	 * input data; 3) At most one Weight variable is allowed in the input data;
	 * 4) At most one OffSet variable is allowed in the input data; 5) The
	 * frequency variable count is checked by applyFrequencyRule.
	 */
	@Override
	public void validateAllRows() throws VariablesRuleException {
		IntCountIncrementer variableCountInfo = getVariablesInfo();

		int target = variableCountInfo.getTarget();
		int freq = variableCountInfo.getFreq();
		int atLeastOneInputOrRejected = variableCountInfo.getAtLeastOneInputOrRejected();
		int atMostOneWeight = variableCountInfo.getAtMostOneWeight();
		int atMostOneOffSet = variableCountInfo.getAtMostOneOffSet();

		// rule 1
		if (target != 1) {
			throw new VariablesRuleException(
					RB.getString("rule.target.hpg.onlyonetarget.txt"));
		}
		// rule 5
		applyFrequencyRule(freq);
		// rule 2
		if (atLeastOneInputOrRejected < 1) {
			throw new VariablesRuleException(
					RB.getString("rule.hpg.atleastoneinput.txt"));
		}

		// rule 3
		if (atMostOneWeight > 1) {
			throw new VariablesRuleException(
					RB.getString("rule.hpg.atmostoneweight.txt"));
		}

		// rule 4
		if (atMostOneOffSet > 1) {
			throw new VariablesRuleException(
					RB.getString("rule.hpg.atmostoneoffset.txt"));
		}
	}

	/**
	 * By default any used FREQ variable is an error.
	 */
	protected void applyFrequencyRule(int freq) throws VariablesRuleException {
		if (freq > 0) {
			throw new VariablesRuleException(RB.getString("rule.nofreq.txt"));
		}
	}

	
	/**
	 * Count the target, frequency, model effect, weight and offset variables.
	 * 
	 * @return the counts
	 */
	public IntCountIncrementer getVariablesInfo() {
		int rows = _varModel.getRowCount();

		IntCountIncrementer count = new IntCountIncrementer();

		int j = 0;
		while (j < rows) {
			Object roleRawValObj = _varModel.getValueAt(j, _roleColumnIndex);
			String roleRawVal = roleRawValObj.toString().trim();

			Object useRawValObj = _varModel.getValueAt(j, _useColumnIndex);
			String useRawVal = useRawValObj.toString().trim();
			
			Object hpgRoleRawValObj = _varModel.getValueAt(j, _hpgRoleColumnIndex);
			String hpgRoleRawVal = hpgRoleRawValObj.toString().trim();

			// Rule 1: Target variable Count used
			if (roleRawVal.equals("TARGET")
					&& (useRawVal.equals("Y") || useRawVal.equals("D"))) {
				count.increaseTargetCounter();
			}

			// Rule 5: Frequency variable Count used
			if (roleRawVal.equals("FREQ")
					&& (useRawVal.equals("Y") || useRawVal.equals("D"))) {
				count.increaseFreqCounter();
			}

			// Rule 2: Input or rejected model effect variable count used
			if (isValidRoleAndUse(roleRawVal, useRawVal)) {
				if (isValidHpgRole(hpgRoleRawVal)) {
					count.increaseAtLeastOneInputOrRejectedCounter();
				}
			}

			// Rule 3: At Most One Weight Variable Count used
			if (hpgRoleRawVal.equals("WEIGHT")) {
				count.increaseAtMostOneWeight();
			}

			// Rule 4: At Most One OffSet Variable used
			if (hpgRoleRawVal.equals("OFFSET")) {
				count.increaseAtMostOneOffSet();
			}

			j++;
		}

		return count;
	}

	private boolean isValidHpgRole(String hpgRoleRawVal) {
		return hpgRoleRawVal.equals("MODEL") || hpgRoleRawVal.equals("DEFAULT") || hpgRoleRawVal.equals("MODELZIP") || hpgRoleRawVal.equals("ZIP");
	}

	private boolean isValidRoleAndUse(String roleRawVal, String useRawVal) {
		// && binds tighter than ||: INPUT or REJECTED with "Y", or INPUT with "D". REJECTED with
		// "D" does not count.
		return (roleRawVal.equals("INPUT")
				|| roleRawVal.equals("REJECTED")) && useRawVal.equals("Y")
				|| (roleRawVal.equals("INPUT") && useRawVal.equals("D"));
	}
}
