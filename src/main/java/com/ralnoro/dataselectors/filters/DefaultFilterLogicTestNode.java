/*
 * A leaf node of a filter logic tree holding one test: the filter item, its qualifiers, the
 * condition and the values to test against. Every constructor turns off children, so the node
 * stays a leaf in Swing trees.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public class DefaultFilterLogicTestNode extends AbstractFilterLogicBaseNode implements FilterLogicTestNodeInterface
{
	private FilterItemInterface filterItem;
	private List filterItemQualifiers;
	private FilterConditionInterface condition;
	private List testValuesList;

	public DefaultFilterLogicTestNode()
	{
		setAllowsChildren(false);
	}

	public DefaultFilterLogicTestNode(Object userObject)
	{
		super(userObject);
		setAllowsChildren(false);
	}

	/** A tree node carrying the same test as the given node. */
	public DefaultFilterLogicTestNode(FilterLogicTestNodeInterface other)
	{
		this(other.getUserObject(), other.getFilterItem(), other.getFilterItemQualifiers(), other.getCondition(), other.getTestValuesList());
		// The label and description are set after the main constructor, which leaves them null.
		setFilterLabel(other.getFilterLabel());
		setFilterDescription(other.getFilterDescription());
	}

	public DefaultFilterLogicTestNode(FilterItemInterface item, List qualifiers, FilterConditionInterface condition, List values)
	{
		this(null, item, qualifiers, condition, values);
	}

	private DefaultFilterLogicTestNode(Object userObject, FilterItemInterface item, List qualifiers, FilterConditionInterface condition, List values)
	{
		super(userObject);
		// Children are turned off here too, since this constructor bypasses the public ones that
		// do it.
		setAllowsChildren(false);
		filterItem = item;
		filterItemQualifiers = qualifiers;
		this.condition = condition;
		testValuesList = values;
	}

	public FilterItemInterface getFilterItem()
	{
		return filterItem;
	}

	public void setFilterItem(FilterItemInterface item)
	{
		filterItem = item;
	}

	public List getFilterItemQualifiers()
	{
		return filterItemQualifiers;
	}

	public void setFilterItemQualifiers(List qualifiers)
	{
		filterItemQualifiers = qualifiers;
	}

	public FilterConditionInterface getCondition()
	{
		return condition;
	}

	public void setCondition(FilterConditionInterface condition)
	{
		this.condition = condition;
	}

	public List getTestValuesList()
	{
		return testValuesList;
	}

	public void setTestValuesList(List values)
	{
		testValuesList = values;
	}

	public String toString()
	{
		// With no label the condition's text is shown; a null condition shows "null" through
		// String.valueOf.
		return getFilterLabel() != null ? getFilterLabel() : String.valueOf(condition);
	}
}
