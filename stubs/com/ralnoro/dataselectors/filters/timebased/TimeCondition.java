// Stand-in for the platform's data selector time condition: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased;

public class TimeCondition
{
}
