package com.ralnoro.analytics.eminer.visuals.common.rule;

import java.util.ArrayList;

/**
 * A rule on a class variable, which compares it with a list of values.
 */
public interface ClassRule extends Rule {

	/** The values, as text (a double quote in a value is already doubled). */
	public ArrayList getValues();

	/**
	 * ClassRuleImpl keeps the given list itself and turns null into an empty list.
	 */
	public void setValues(ArrayList values);
}
