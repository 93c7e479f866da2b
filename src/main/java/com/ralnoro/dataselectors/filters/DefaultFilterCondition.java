/*
 * A filter condition holding a native condition object, a negation flag, its number of values and
 * a display label. Static helpers derive the value count from the condition's class name and the
 * label from a resource bundle key, so callers build a condition from just a key and an object.
 */
package com.ralnoro.dataselectors.filters;

import java.util.Locale;

public class DefaultFilterCondition implements FilterConditionInterface
{
	private final Object condition;
	private final boolean negated;
	private final int argumentCount;
	private String label;
	private String conditionMessageFormat;
	private Locale locale = Locale.getDefault();

	public DefaultFilterCondition(Object condition, boolean negated, int argumentCount, String label)
	{
		this.condition = condition;
		this.negated = negated;
		this.argumentCount = argumentCount;
		this.label = label;
	}

	/** A condition for the bundle key, e.g. "DefaultFilterCondition.IS_EQUALS", labelled by that key's text. */
	public static FilterConditionInterface getConditionFromRB(String key, Object condition, boolean negated)
	{
		return new DefaultFilterCondition(condition, negated, argumentCount(condition), labelFor(key));
	}

	/** The text of a key "Prefix.NAME": the bundle entry "Prefix." + "NAME.txt". */
	static String labelFor(String key)
	{
		// Only the first dot splits the key, so "A.B.C" looks up "B.C.txt" under prefix "A."; a
		// key with no dot is its own label.
		int dot = key.indexOf('.');
		if (dot < 0)
			return key;
		return RB.getStringResource(key.substring(0, dot + 1), key.substring(dot + 1) + ".txt");
	}

	/** Range conditions take two values, null tests none, the others one. */
	static int argumentCount(Object condition)
	{
		// A Class is named by itself, any other object by its class, and null by an empty name,
		// which counts as one argument.
		String name = condition instanceof Class ? ((Class) condition).getSimpleName()
			: condition != null ? condition.getClass().getSimpleName() : "";
		// E.g. a class named "SimpleConditionalExpression_Between" gives 2, and one ending
		// "_TestForNull" gives 0.
		if (name.endsWith("_Between"))
			return 2;
		if (name.endsWith("_TestForNull"))
			return 0;
		return 1;
	}

	public Object getCondition()
	{
		return condition;
	}

	public boolean isConditionObjectNegated()
	{
		return negated;
	}

	public int getConditionArgumentCount()
	{
		return argumentCount;
	}

	public void setConditionMessageFormat(String format)
	{
		conditionMessageFormat = format;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public String toString()
	{
		return label;
	}
}
