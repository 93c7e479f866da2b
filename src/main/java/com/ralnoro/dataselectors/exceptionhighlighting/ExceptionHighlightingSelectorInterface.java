/*
 * Exposes its model, measure-name and rule maps, adding rules and removing them by id, an OLAP
 * flag and locale.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

import java.util.Locale;
import java.util.Map;

public interface ExceptionHighlightingSelectorInterface
{
	Object getModel();
	Map getMeasureNames();
	Map getRules();
	void addRule(ExceptionHighlightingRuleInterface rule);
	void removeRule(String ruleId);
	boolean isOLAP();
	Locale getLocale();
}
