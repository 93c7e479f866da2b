/*
 * Declares one setter for the data item the adapter works on.
 */
package com.ralnoro.dataselectors.filters.timebased;

public interface TimeBasedFilterAdapterInterface
{
	void setDataItem(Object dataItem);
}
