// Stand-in for the platform's NOT node of a filter logic tree: negates the one node under it.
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
