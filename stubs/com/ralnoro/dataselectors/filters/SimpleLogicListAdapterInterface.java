// Stand-in for the platform's simple logic list adapter interface: a filter list of a model seen as a list of tests.
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface SimpleLogicListAdapterInterface extends List
{
	boolean commitChanges();

	FilterItemListInterface getFilterItemList();
}
