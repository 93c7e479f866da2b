/*
 * A List that adds commitChanges, which returns a boolean result.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface SimpleLogicListAdapterInterface extends List
{
	boolean commitChanges();
}
