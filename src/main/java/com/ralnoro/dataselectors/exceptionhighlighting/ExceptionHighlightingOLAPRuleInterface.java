/*
 * Adds to a highlighting rule the selected index it applies to and its selected levels.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface ExceptionHighlightingOLAPRuleInterface extends ExceptionHighlightingRuleInterface
{
	void setApplyToSelectedIndex(String applyToSelectedIndex);
	void setSelectedLevels(String[] selectedLevels);
}
