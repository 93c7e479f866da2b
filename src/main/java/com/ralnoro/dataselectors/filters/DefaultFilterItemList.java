/*
 * A filter item list that adds nothing to the behaviour of its base list.
 */
package com.ralnoro.dataselectors.filters;

public class DefaultFilterItemList extends AbstractFilterItemListBase
{
	public DefaultFilterItemList()
	{
	}
}
