// Stand-in for the platform's filter logic node interface: a node of a filter's logic tree, with its label and description.
package com.ralnoro.dataselectors.filters;

public interface FilterLogicBaseNodeInterface
{
	Object getUserObject();

	String getFilterLabel();

	String getFilterDescription();

	int getChildCount();

	FilterLogicBaseNodeInterface getChildLogicNodeAt(int index);
}
