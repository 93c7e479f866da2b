/*
 * A filter logic tree node as the filter code reads it: user object, label, description and typed
 * child access.
 */
package com.ralnoro.dataselectors.filters;

public interface FilterLogicBaseNodeInterface
{
	Object getUserObject();

	String getFilterLabel();

	String getFilterDescription();

	int getChildCount();

	FilterLogicBaseNodeInterface getChildLogicNodeAt(int index);
}
