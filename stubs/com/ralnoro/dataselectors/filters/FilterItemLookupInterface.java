// Stand-in for the platform's filter item lookup interface: finds the filter item made for an item of the model.
package com.ralnoro.dataselectors.filters;

public interface FilterItemLookupInterface
{
	FilterItemInterface lookupFilterItem(Object item);
}
