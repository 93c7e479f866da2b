/*
 * Presents filter test nodes as a java.util.List. get, set, add and remove go through protected
 * hooks acting on _filterTestNodeList, so subclasses can override the hooks. Subclasses supply
 * committing changes and the root filter object; the filter item list passed in is kept for them.
 */
package com.ralnoro.dataselectors.filters;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFilterItemSimpleListBase extends AbstractList implements FilterLogicListInterface
{
	protected List _filterTestNodeList = new ArrayList();
	protected FilterItemListInterface _filterItemList;

	protected AbstractFilterItemSimpleListBase(FilterItemListInterface filterItemList)
	{
		_filterItemList = filterItemList;
	}

	public abstract boolean commitChanges();

	public abstract Object getRootFilterObject();

	protected Object getTestNodeAt(int index)
	{
		return _filterTestNodeList.get(index);
	}

	protected Object setTestNodeAt(int index, FilterLogicTestNodeInterface testNode)
	{
		return _filterTestNodeList.set(index, testNode);
	}

	protected Object removeTestNodeAt(int index)
	{
		return _filterTestNodeList.remove(index);
	}

	protected void addTestNodeAt(int index, FilterLogicTestNodeInterface testNode)
	{
		_filterTestNodeList.add(index, testNode);
	}

	public Object get(int index)
	{
		return getTestNodeAt(index);
	}

	public Object set(int index, Object element)
	{
		// Elements that are not FilterLogicTestNodeInterface fail the cast with ClassCastException
		// here and in add.
		return setTestNodeAt(index, (FilterLogicTestNodeInterface) element);
	}

	public void add(int index, Object element)
	{
		addTestNodeAt(index, (FilterLogicTestNodeInterface) element);
		// modCount rises on add and remove but not on set, so AbstractList iterators fail fast
		// only on changes in size.
		modCount++;
	}

	public Object remove(int index)
	{
		modCount++;
		return removeTestNodeAt(index);
	}

	public int size()
	{
		return _filterTestNodeList.size();
	}
}
