// Stand-in for the platform's time-based filter adapter interface: an adapter that filters one time data item.
package com.ralnoro.dataselectors.filters.timebased;

public interface TimeBasedFilterAdapterInterface
{
	void setDataItem(Object dataItem);
}
