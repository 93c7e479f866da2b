/*
 * Fills a filter item list with a factory's filterable items, then indexes each item under the
 * data item it was made from.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BusinessQueryToFilterItemListAdapter extends AbstractFilterItemListBase
{
	public BusinessQueryToFilterItemListAdapter(FilterObjectFactoryInterface factory, BusinessQuery businessQuery)
	{
		// A LinkedHashMap keeps the entries in the order the factory filled them, so items join
		// the lookup in that order.
		Map lookup = new LinkedHashMap();
		getFilterItemList().addAll(factory.getFilterableItems(true, lookup));
		for (Iterator i = lookup.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			addFilterItemToLookup(e.getKey(), (FilterItemInterface) e.getValue());
		}
	}
}
