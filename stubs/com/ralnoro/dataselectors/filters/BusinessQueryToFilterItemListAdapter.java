// Stand-in for the platform's data selector business query to filter item list adapter: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class BusinessQueryToFilterItemListAdapter
{
}
