/*
 * A filter condition labelled from a resource bundle key that also records whether prompts, value
 * lists and user values are allowed for it.
 */
package com.ralnoro.dataselectors.filters;

import java.util.Locale;

public class DefaultAdvancedFilterCondition extends DefaultFilterCondition
{
	private final String key;
	private final boolean promptsAllowed;
	private boolean valueListAllowed = true;
	private boolean userValueAllowed = true;

	public DefaultAdvancedFilterCondition(String key, Object condition, boolean negated, boolean promptsAllowed, Locale locale)
	{
		// The value count and label are derived before the key field is set; e.g. key "X.CONTAINS"
		// is labelled by the entry "CONTAINS.txt" under prefix "X.", and a condition class ending
		// "_Between" takes 2 values.
		super(condition, negated, argumentCount(condition), labelFor(key));
		this.key = key;
		this.promptsAllowed = promptsAllowed;
		setLocale(locale);
	}

	/** A condition for the bundle key, e.g. "DefaultAdvancedFilterCondition.CONTAINS". */
	public static FilterConditionInterface getAdvancedConditionFromRB(String key, Object nativeObject, boolean isNegated, boolean promptsAllowed, Locale locale)
	{
		return new DefaultAdvancedFilterCondition(key, nativeObject, isNegated, promptsAllowed, locale);
	}

	public void setValueListAllowed(boolean allowed)
	{
		valueListAllowed = allowed;
	}

	public void setUserValueAllowed(boolean allowed)
	{
		userValueAllowed = allowed;
	}
}
