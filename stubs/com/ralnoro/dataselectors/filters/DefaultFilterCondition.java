// Stand-in for the platform's default filter condition: a condition object (an operator or expression class), whether it is negated, its label and argument count.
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

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getConditionMessageFormat()
	{
		return conditionMessageFormat;
	}

	public void setConditionMessageFormat(String format)
	{
		conditionMessageFormat = format;
	}

	public Locale getLocale()
	{
		return locale;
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
