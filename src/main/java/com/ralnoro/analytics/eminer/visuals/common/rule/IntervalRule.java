package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * A rule on an interval (numeric) variable, which compares it with a number.
 */
public interface IntervalRule extends Rule {

	/**
	 * Saved in the NVALUE column of the expression table.
	 */
	public double getComparisonValue();

	public void setComparisonValue(double value);
}
