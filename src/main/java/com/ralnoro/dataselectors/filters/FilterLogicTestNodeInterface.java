/*
 * A filter logic node holding one test: the item, its qualifiers, the condition and the values to
 * test.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterLogicTestNodeInterface extends FilterLogicBaseNodeInterface
{
	FilterItemInterface getFilterItem();

	List getFilterItemQualifiers();

	FilterConditionInterface getCondition();

	List getTestValuesList();
}
