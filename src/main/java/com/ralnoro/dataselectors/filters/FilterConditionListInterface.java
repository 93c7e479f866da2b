/*
 * Gives access to a list of filter conditions.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterConditionListInterface
{
	List getConditionList();
}
