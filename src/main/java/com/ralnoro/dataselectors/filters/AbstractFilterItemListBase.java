/*
 * Keeps a list of filter items plus a map, keyed by object identity, from source objects to their
 * filter items. getFilterItemList returns the list itself for callers to fill.
 */
package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFilterItemListBase implements FilterItemListInterface, FilterItemLookupInterface
{
	private final List filterItems = new ArrayList();
	private final Map<Object, FilterItemInterface> lookup = new IdentityHashMap<Object, FilterItemInterface>();

	public List getFilterItemList()
	{
		return filterItems;
	}

	public void addFilterItemToLookup(Object item, FilterItemInterface filterItem)
	{
		lookup.put(item, filterItem);
	}

	public FilterItemInterface lookupFilterItem(Object item)
	{
		FilterItemInterface found = lookup.get(item);
		// On a map miss, the list is scanned for a filter item whose getItem is the very same
		// object; null comes back when neither finds one.
		if (found == null)
		{
			for (Object o : filterItems)
			{
				FilterItemInterface fi = (FilterItemInterface) o;
				if (fi.getItem() == item)
					return fi;
			}
		}
		return found;
	}
}
