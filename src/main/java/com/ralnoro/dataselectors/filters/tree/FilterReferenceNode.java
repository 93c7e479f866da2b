/*
 * A filter logic node that refuses children, so SimpleFilterLogicTree lists it as a leaf.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;

public class FilterReferenceNode extends AbstractFilterLogicBaseNode
{
	public FilterReferenceNode(Object userObject)
	{
		super(userObject);
		setAllowsChildren(false);
	}
}
