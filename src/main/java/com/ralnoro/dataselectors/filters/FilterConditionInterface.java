/*
 * A condition a filter test applies: its native object, negation and value count, with settable
 * message format and locale.
 */
package com.ralnoro.dataselectors.filters;

import java.util.Locale;

public interface FilterConditionInterface
{
	Object getCondition();

	boolean isConditionObjectNegated();

	int getConditionArgumentCount();

	void setConditionMessageFormat(String format);

	void setLocale(Locale locale);
}
