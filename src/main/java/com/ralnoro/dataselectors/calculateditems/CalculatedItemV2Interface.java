/*
 * Extends the calculated item with a locale and time-based settings: a time function label, a
 * measure expression and a base period.
 */
package com.ralnoro.dataselectors.calculateditems;

import java.util.Locale;

public interface CalculatedItemV2Interface extends CalculatedItemInterface
{
	void setLocale(Locale l);
	String getTimeFunction();
	void setTimeFunction(String functionLabel);
	boolean isTimeBasedItem();
	Object getMeasureExpression();
	void setMeasureExpression(Object measure);
	String getBasePeriod();
	void setBasePeriod(String basePeriod);
}
