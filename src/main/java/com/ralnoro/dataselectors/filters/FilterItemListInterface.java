/*
 * Gives the list of filter items that a list object holds.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterItemListInterface
{
	List getFilterItemList();
}
