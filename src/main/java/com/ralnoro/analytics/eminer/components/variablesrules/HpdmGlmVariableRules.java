/*
 * Reuses the HPG variable rules, but its validateAllRows accepts one used frequency variable where
 * the parent rejects any.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;

public class HpdmGlmVariableRules extends HpgVariablesRules {

	public HpdmGlmVariableRules(VariablesTableModel varModel) {
		super(varModel);
	}

	@Override
	protected void applyFrequencyRule(int freq) throws VariablesRuleException {
		// Zero or one counted frequency variable passes; two or more throw.
		if (freq > 1) {
			throw new VariablesRuleException(RB.getString("rule.freq.txt"));
		}
	}

}
