package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * A rule that compares an interval variable with a number, for example AGE &gt;= 30.
 */
public class IntervalRuleImpl extends AbstractRule implements IntervalRule {

	private static final long serialVersionUID = 1L;

	private double _value;

	public IntervalRuleImpl() {
	}

	public double getComparisonValue() {
		return _value;
	}

	public void setComparisonValue(double value) {
		_value = value;
	}

	/** A whole number is written without a decimal part: 30 rather than 30.0. */
	public String getCondition() {
		// The 1e15 bound keeps the long cast exact; NaN fails the equality and keeps
		// String.valueOf. Example: 30.0 gives 30, 30.5 stays 30.5.
		String number = (_value == Math.rint(_value) && !Double.isInfinite(_value) && Math.abs(_value) < 1e15)
			? String.valueOf((long) _value) : String.valueOf(_value);
		return variableName() + " " + getOperator() + " " + number;
	}
}
