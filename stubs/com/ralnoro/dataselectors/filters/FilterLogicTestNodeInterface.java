// Stand-in for the platform's filter test node interface: a leaf test of a filter (item, qualifiers, condition and values).
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterLogicTestNodeInterface extends FilterLogicBaseNodeInterface
{
	FilterItemInterface getFilterItem();

	List getFilterItemQualifiers();

	FilterConditionInterface getCondition();

	List getTestValuesList();
}
