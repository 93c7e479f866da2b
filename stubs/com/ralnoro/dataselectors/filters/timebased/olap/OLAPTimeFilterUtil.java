// Stand-in for the platform's data selector olap time filter util: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased.olap;

public class OLAPTimeFilterUtil
{
}
