// Stand-in for the platform's filter condition interface: a test (such as equals or between) with its label and how many values it takes.
package com.ralnoro.dataselectors.filters;

import java.util.Locale;

public interface FilterConditionInterface
{
	Object getCondition();

	boolean isConditionObjectNegated();

	int getConditionArgumentCount();

	String getLabel();

	String getConditionMessageFormat();

	void setConditionMessageFormat(String format);

	void setLocale(Locale locale);
}
