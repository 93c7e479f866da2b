package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * The value a rule assigns when its condition holds.
 */
public interface Outcome {

	/** The outcome value, for example "Accept". */
	public String getValue();

	/**
	 * OutcomeImpl stores null as an empty string.
	 */
	public void setValue(String value);

	/** The statement that assigns the outcome. */
	public String generateConditionExp();
}
