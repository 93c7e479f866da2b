/*
 * Finds the filter item made for a given underlying object.
 */
package com.ralnoro.dataselectors.filters;

public interface FilterItemLookupInterface
{
	FilterItemInterface lookupFilterItem(Object item);
}
