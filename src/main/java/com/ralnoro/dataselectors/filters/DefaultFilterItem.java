/*
 * A plain filter item: a label plus the conditions, possible and actual values, qualifiers,
 * subitems and underlying object that describe one thing a user can filter on. The constructors
 * chain upward from the fewest arguments: each array form becomes a list, each list becomes a
 * value list, and the longer constructors only add qualifiers or subitems on top. toString returns
 * the label, so any display that calls it shows the label.
 */
package com.ralnoro.dataselectors.filters;

import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DefaultFilterItem implements FilterItemInterface
{
	private String label;
	private FilterConditionListInterface conditionList;
	/**
	 * Set only through the constructors and setUserValueAllowed.
	 */
	private boolean userValueAllowed;
	private FilterValuesInterface possibleValues;
	private FilterValuesInterface actualValues;
	private FilterQualifierListInterface qualifierList;
	private boolean qualifiersRequired;
	private FilterItemListInterface subitems;
	private boolean subitemsRequired;
	private Object item;
	/**
	 * A type code for the underlying item; 0 until set.
	 */
	private long itemType;
	/**
	 * Returned by getQualifiedItem only when at least one qualifier is passed.
	 */
	private FilterItemInterface qualifiedItem;
	private Format userValueFormatter;

	public DefaultFilterItem()
	{
	}

	public DefaultFilterItem(String label)
	{
		this.label = label;
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed)
	{
		this.label = label;
		this.conditionList = conditions;
		this.userValueAllowed = userValueAllowed;
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		Object[] possible, Object[] actual)
	{
		// Arrays are copied into new ArrayLists; a null array stays null and so leaves those
		// values unset.
		this(label, conditions, userValueAllowed, asList(possible), asList(actual));
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		List possible, List actual)
	{
		this(label, conditions, userValueAllowed);
		// These calls pick the Collection overloads, which wrap a copy of each list in a
		// DefaultFilterValueList, so later changes to the caller's lists are not seen.
		setPossibleValues(possible);
		setActualValues(actual);
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		Object[] possible, Object[] actual, FilterItemListInterface subitems, boolean subitemsRequired)
	{
		// Overloads of the same length differ only in whether the sixth argument is a qualifier
		// list or a subitem list, so a null there needs a cast to choose one.
		this(label, conditions, userValueAllowed, asList(possible), asList(actual), subitems, subitemsRequired);
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		List possible, List actual, FilterItemListInterface subitems, boolean subitemsRequired)
	{
		this(label, conditions, userValueAllowed, possible, actual);
		this.subitems = subitems;
		this.subitemsRequired = subitemsRequired;
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		Object[] possible, Object[] actual, FilterQualifierListInterface qualifiers, boolean qualifiersRequired)
	{
		this(label, conditions, userValueAllowed, asList(possible), asList(actual), qualifiers, qualifiersRequired);
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		List possible, List actual, FilterQualifierListInterface qualifiers, boolean qualifiersRequired)
	{
		this(label, conditions, userValueAllowed, possible, actual);
		this.qualifierList = qualifiers;
		this.qualifiersRequired = qualifiersRequired;
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		Object[] possible, Object[] actual, FilterQualifierListInterface qualifiers, boolean qualifiersRequired,
		FilterItemListInterface subitems, boolean subitemsRequired)
	{
		this(label, conditions, userValueAllowed, asList(possible), asList(actual), qualifiers, qualifiersRequired, subitems, subitemsRequired);
	}

	public DefaultFilterItem(String label, FilterConditionListInterface conditions, boolean userValueAllowed,
		List possible, List actual, FilterQualifierListInterface qualifiers, boolean qualifiersRequired,
		FilterItemListInterface subitems, boolean subitemsRequired)
	{
		// The qualifiers are stored by the chained constructor before the subitems are set here,
		// so all nine arguments end up in fields.
		this(label, conditions, userValueAllowed, possible, actual, qualifiers, qualifiersRequired);
		this.subitems = subitems;
		this.subitemsRequired = subitemsRequired;
	}

	private static List asList(Object[] values)
	{
		// Copied because Arrays.asList gives a fixed-size list; the ArrayList can grow or shrink.
		return values != null ? new ArrayList(Arrays.asList(values)) : null;
	}

	public FilterConditionListInterface getConditionList()
	{
		return conditionList;
	}

	public void setUserValueAllowed(boolean allowed)
	{
		userValueAllowed = allowed;
	}

	public FilterValuesInterface getPossibleValues()
	{
		return possibleValues;
	}

	public void setPossibleValues(FilterValuesInterface values)
	{
		possibleValues = values;
	}

	/** A collection of values is held as a value list; null clears the values. */
	public void setPossibleValues(Collection values)
	{
		// E.g. a set {a, b} becomes a value list paging over a and b in the set's iteration order;
		// an empty collection gives an empty value list, not null.
		possibleValues = values != null ? new DefaultFilterValueList(new ArrayList(values)) : null;
	}

	public FilterValuesInterface getActualValues()
	{
		return actualValues;
	}

	public void setActualValues(FilterValuesInterface values)
	{
		actualValues = values;
	}

	public void setActualValues(Collection values)
	{
		// Wraps a copy just as setPossibleValues does, and null clears the actual values.
		actualValues = values != null ? new DefaultFilterValueList(new ArrayList(values)) : null;
	}

	public FilterQualifierListInterface getQualifierList()
	{
		return qualifierList;
	}

	public void setQualifierList(FilterQualifierListInterface qualifiers)
	{
		qualifierList = qualifiers;
	}

	public Object getItem()
	{
		return item;
	}

	public void setItem(Object item)
	{
		this.item = item;
	}

	public long getItemType()
	{
		return itemType;
	}

	public void setItemType(long type)
	{
		itemType = type;
	}

	/** The item used when qualifiers are chosen; with no qualifiers there is none. */
	public FilterItemInterface getQualifiedItem(List qualifiers)
	{
		// An empty qualifier list counts the same as null, giving null even when a qualified item
		// is set.
		if (qualifiers == null || qualifiers.isEmpty())
			return null;
		return qualifiedItem;
	}

	public void setQualifiedItem(FilterItemInterface item)
	{
		qualifiedItem = item;
	}

	public void setUserValueFormatter(Format formatter)
	{
		userValueFormatter = formatter;
	}

	public String toString()
	{
		return label;
	}
}
