// Stand-in for the platform's data selector time based filter adapter interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased;

public interface TimeBasedFilterAdapterInterface
{
}
