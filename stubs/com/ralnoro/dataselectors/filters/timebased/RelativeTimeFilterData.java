// Stand-in for the platform's data selector relative time filter data: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased;

public class RelativeTimeFilterData
{
}
