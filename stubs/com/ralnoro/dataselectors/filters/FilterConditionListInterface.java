// Stand-in for the platform's filter condition list interface: the conditions a filter item offers.
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterConditionListInterface
{
	List getConditionList();
}
