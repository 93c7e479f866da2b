// Stand-in for the platform's data selector olap time based filter adapter data source interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased.olap;

public interface OLAPTimeBasedFilterAdapterDataSourceInterface
{
}
