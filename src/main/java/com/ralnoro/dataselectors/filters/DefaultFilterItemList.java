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
