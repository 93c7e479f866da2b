/*
 * A list of filter logic that can commit its edits and give its root filter object.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterLogicListInterface extends List
{
	boolean commitChanges();

	Object getRootFilterObject();
}
