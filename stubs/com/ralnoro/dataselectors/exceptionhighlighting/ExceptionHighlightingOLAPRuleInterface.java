// Stand-in for the platform's OLAP exception highlighting rule interface: a rule that also says which levels of the cube it applies to.
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface ExceptionHighlightingOLAPRuleInterface extends ExceptionHighlightingRuleInterface
{
	void setApplyToSelectedIndex(String applyToSelectedIndex);
	void setSelectedLevels(String[] selectedLevels);
}
