/*
 * A filter logic node shown as "NOT"; SimpleFilterLogicTree treats it as negating one child.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;

public class NotNode extends AbstractFilterLogicBaseNode implements NotNodeInterface
{
	public NotNode(Object userObject)
	{
		super(userObject);
	}

	public String toString()
	{
		return "NOT";
	}
}
