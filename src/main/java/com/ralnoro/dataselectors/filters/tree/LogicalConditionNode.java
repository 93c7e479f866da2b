/*
 * Filter logic tree node for a logical relation such as AND; its toString shows the relation.
 * SimpleFilterLogicTree creates one with explicitlyCreated false when it wraps the root to add a
 * test.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;
import com.ralnoro.dataselectors.filters.ConditionalRelationType;

public class LogicalConditionNode extends AbstractFilterLogicBaseNode implements LogicalConditionNodeInterface
{
	private ConditionalRelationType logicalCondition;
	private boolean explicitlyCreated;

	public LogicalConditionNode(ConditionalRelationType logicalCondition, boolean explicitlyCreated, Object userObject)
	{
		super(userObject);
		this.logicalCondition = logicalCondition;
		this.explicitlyCreated = explicitlyCreated;
	}

	public ConditionalRelationType getLogicalCondition()
	{
		return logicalCondition;
	}



	public void setExplicitlyCreated(boolean explicit)
	{
		explicitlyCreated = explicit;
	}

	public String toString()
	{
		// String.valueOf shows "null" for a node with no relation instead of throwing.
		return String.valueOf(logicalCondition);
	}
}
