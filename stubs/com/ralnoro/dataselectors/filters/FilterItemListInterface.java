// Stand-in for the platform's filter item list interface: the filter items of a data source.
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterItemListInterface
{
	List getFilterItemList();
}
