// Stand-in for the platform's data selector iq relative time filter util interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters.timebased;

public interface IQRelativeTimeFilterUtil
{
}
