// Stand-in for the platform's default filter item list: holds filter items, and finds the one made for a model item.
package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterItemList extends AbstractFilterItemListBase
{
	public DefaultFilterItemList()
	{
	}

	public DefaultFilterItemList(List items)
	{
		if (items != null)
			getFilterItemList().addAll(items);
	}
}
