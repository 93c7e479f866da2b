// Stand-in for the platform's data selector information map to filter item list adapter: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class InformationMapToFilterItemListAdapter
{
}
