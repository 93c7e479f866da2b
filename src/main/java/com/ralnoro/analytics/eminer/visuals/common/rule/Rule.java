package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

/**
 * A rule of the rules builder: a condition on a variable (variable, operator and value) and the
 * outcome assigned when it holds.
 */
public interface Rule {

	/**
	 * The variable whose value the condition tests.
	 */
	public Variable getVariable();

	public void setVariable(Variable variable);

	/** The comparison operator, for example "=", "&gt;=" or "IN". */
	public String getOperator();

	public void setOperator(String operator);

	/**
	 * The outcome assigned when the condition holds; the tree shows it as a leaf under the rule.
	 */
	public Outcome getOutcome();

	public void setOutcome(Outcome outcome);

	/** The condition of the rule, for example AGE &gt;= 30 or REGION IN ("N","S"). */
	public String getCondition();
}
