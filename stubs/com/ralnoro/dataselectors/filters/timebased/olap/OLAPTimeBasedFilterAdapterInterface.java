// Stand-in for the platform's data selector olap time based filter adapter interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased.olap;

public interface OLAPTimeBasedFilterAdapterInterface
{
}
