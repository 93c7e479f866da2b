/*
 * Holds the variable, operator and outcome that the concrete rule classes share, leaving
 * getCondition to them; toString returns that condition, so printing a rule shows its condition
 * text.
 */
package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.io.Serializable;

/**
 * The variable, operator and outcome shared by the kinds of rules.
 */
abstract class AbstractRule implements Rule, Serializable {

	private static final long serialVersionUID = 1L;

	private Variable _variable;
	private String _operator = "=";
	private Outcome _outcome;

	public Variable getVariable() {
		return _variable;
	}

	public void setVariable(Variable variable) {
		_variable = variable;
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String operator) {
		_operator = operator;
	}

	public Outcome getOutcome() {
		return _outcome;
	}

	public void setOutcome(Outcome outcome) {
		_outcome = outcome;
	}

	/**
	 * Gives "" when there is no variable or no name, so a condition then starts with a space
	 * instead of "null", e.g. " = 30".
	 */
	protected String variableName() {
		return (_variable == null || _variable.getName() == null) ? "" : _variable.getName();
	}

	public String toString() {
		return getCondition();
	}
}
