/*
 * Base node for filter logic trees: a Swing mutable tree node that also carries a label and a
 * description, and hands out its children typed as filter logic nodes.
 */
package com.ralnoro.dataselectors.filters;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractFilterLogicBaseNode extends DefaultMutableTreeNode implements FilterLogicBaseNodeInterface
{
	private String filterLabel;
	private String filterDescription;

	protected AbstractFilterLogicBaseNode()
	{
	}

	protected AbstractFilterLogicBaseNode(Object userObject)
	{
		super(userObject);
	}

	public String getFilterLabel()
	{
		return filterLabel;
	}

	public void setFilterLabel(String label)
	{
		filterLabel = label;
	}

	public String getFilterDescription()
	{
		return filterDescription;
	}

	public void setFilterDescription(String description)
	{
		filterDescription = description;
	}

	public FilterLogicBaseNodeInterface getChildLogicNodeAt(int index)
	{
		// The cast throws ClassCastException when the child at the index is a plain tree node that
		// does not implement the logic node interface.
		return (FilterLogicBaseNodeInterface) getChildAt(index);
	}
}
