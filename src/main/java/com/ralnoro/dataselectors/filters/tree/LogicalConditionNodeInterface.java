/*
 * A filter logic node that exposes its conditional relation type, such as AND.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;

public interface LogicalConditionNodeInterface extends FilterLogicBaseNodeInterface
{
	ConditionalRelationType getLogicalCondition();
}
