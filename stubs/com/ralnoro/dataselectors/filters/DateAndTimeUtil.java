// Stand-in for the platform's data selector date and time util: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class DateAndTimeUtil
{
}
