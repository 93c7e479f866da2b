/*
 * Presents a simple filter item list as a java.util list: every element read and write goes
 * straight to that backing list. Subclasses supply the list and decide in commitChanges what is
 * kept.
 */
package com.ralnoro.dataselectors.filters;

import java.util.AbstractList;

public abstract class AbstractSimpleLogicListAdapterBase extends AbstractList implements SimpleLogicListAdapterInterface
{
	protected FilterItemListInterface _filterItemList;
	/**
	 * Not assigned in this class, so element operations rely on a subclass setting it first.
	 */
	protected AbstractFilterItemSimpleListBase _filterItemSimpleList;
	private String filterListLabel;
	private String filterListDescription;

	protected AbstractSimpleLogicListAdapterBase()
	{
	}

	public abstract boolean commitChanges();

	public void setFilterListLabel(String label)
	{
		filterListLabel = label;
	}

	public void setFilterListDescription(String description)
	{
		filterListDescription = description;
	}

	public Object get(int index)
	{
		return _filterItemSimpleList.get(index);
	}

	public Object set(int index, Object element)
	{
		return _filterItemSimpleList.set(index, element);
	}

	public void add(int index, Object element)
	{
		_filterItemSimpleList.add(index, element);
		// Structural changes bump modCount so iterators over this list fail fast.
		modCount++;
	}

	public Object remove(int index)
	{
		modCount++;
		return _filterItemSimpleList.remove(index);
	}

	public void clear()
	{
		// With no backing list yet, clear does nothing and size reports 0.
		if (_filterItemSimpleList != null)
			_filterItemSimpleList.clear();
	}

	public int size()
	{
		return _filterItemSimpleList != null ? _filterItemSimpleList.size() : 0;
	}
}
