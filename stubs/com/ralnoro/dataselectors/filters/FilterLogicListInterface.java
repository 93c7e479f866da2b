// Stand-in for the platform's filter logic list interface: the tests of a filter as an editable list.
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterLogicListInterface extends List
{
	boolean commitChanges();

	Object getRootFilterObject();
}
