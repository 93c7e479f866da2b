/*
 * A mutable holder for a list of filter conditions.
 */
package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterConditionList implements FilterConditionListInterface
{
	private List conditionList;

	public DefaultFilterConditionList()
	{
		conditionList = new ArrayList();
	}

	public DefaultFilterConditionList(List conditions)
	{
		// A null list becomes an empty one here, but setConditionList stores null as given.
		conditionList = conditions != null ? conditions : new ArrayList();
	}

	public List getConditionList()
	{
		return conditionList;
	}

	public void setConditionList(List conditions)
	{
		conditionList = conditions;
	}
}
