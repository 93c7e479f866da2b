/*
 * Declares what an OLAP time filter adapter reads: current periods and labels, period types by
 * member or level, the type lists, and the start and end tree models.
 */
package com.ralnoro.dataselectors.filters.timebased.olap;

import java.util.List;

import javax.swing.tree.TreeModel;

public interface OLAPTimeBasedFilterAdapterDataSourceInterface
{
	void setDataItem(Object dataItem);
	String getCurrentFirstPeriod();
	String getCurrentLastPeriod();
	String getCurrentFirstPeriodLabel();
	String getCurrentLastPeriodLabel();
	void setPeriodType(String periodType);
	String getPeriodType();
	String getPeriodType(String uniqueDateMemberName);
	int getPeriodLevelType(String uniqueDateLevelName);
	List getPeriodTypes();
	TreeModel getStartTreeModel();
	TreeModel getEndTreeModel();
	List getPeriodTypeLabels();
	String getLabel(String uniqueMemberName);
	/**
	 * Redeclared as public here so callers can copy a source through this interface type.
	 */
	Object clone();
}
