/*
 * Adds the text settings of an OLAP relative time filter to the time filter adapter, each with a
 * getter and a setter: show option, number of periods, period type, select option, start and end
 * options, and the selected periods. It also takes the filter expression and step, shows or hides
 * its panel, resets to defaults and tracks a modified flag. RelativeTimeFilterValueFormatter reads
 * several of these to build its text.
 */
package com.ralnoro.dataselectors.filters.timebased.olap;

import com.ralnoro.dataselectors.filters.timebased.TimeBasedFilterAdapterInterface;

public interface OLAPTimeBasedFilterAdapterInterface extends TimeBasedFilterAdapterInterface
{
	void setFilterExpression(Object filterExpr);
	void setFilterStep(Object step);
	String getShowOption();
	void setShowOption(String value);
	String getNumberOfPeriods();
	void setNumberOfPeriods(String value);
	void setPanelVisible(boolean visible);
	String getPeriodType();
	void setPeriodType(String value);
	String getSelectOption();
	void setSelectOption(String value);
	String getStartingPeriodOption();
	void setStartingPeriodOption(String value);
	String getEndingPeriodOption();
	void setEndingPeriodOption(String value);
	String getSelectedStartingPeriod();
	void setSelectedStartingPeriod(String value);
	String getSelectedEndingPeriod();
	void setSelectedEndingPeriod(String value);
	String[] getSelectedPeriods();
	void setSelectedPeriods(String[] values);
	void resetValuesToDefault();
	void setModified(boolean modified);
	boolean isModified();
}
