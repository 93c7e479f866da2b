/*
 * Serves a list of filter values in pages, with a cursor marking the next value that each page
 * call advances.
 */
package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultFilterValueList implements FilterValuesInterface
{
	public static final String RB_KEY = "DefaultFilterValueList.";

	private final List values;
	private String listLabel;
	private int position;

	public DefaultFilterValueList(List values)
	{
		this.values = values != null ? values : new ArrayList();
	}

	public void setListLabel(String label)
	{
		listLabel = label;
	}

	public boolean hasMoreValues()
	{
		// True until a page call has returned the last value.
		return position < values.size();
	}

	/** From the start; a threshold of 0 or less gives all values. */
	public List getFirstValues(long threshold)
	{
		// Resets the cursor so the list can be paged again from the start.
		position = 0;
		return getNextValues(threshold);
	}

	public List getNextValues(long threshold)
	{
		if (position >= values.size())
			return Collections.EMPTY_LIST;
		// E.g. 5 values, position 3, threshold 10: end is min(5, 13) = 5, so the page holds values
		// 3 and 4 and the cursor moves to 5.
		int end = threshold <= 0 ? values.size() : (int) Math.min(values.size(), position + threshold);
		List page = new ArrayList(values.subList(position, end));
		position = end;
		return page;
	}

	public String toString()
	{
		return listLabel;
	}
}
