/*
 * A filter logic tree, reached through its root.
 */
package com.ralnoro.dataselectors.filters;

public interface FilterLogicTreeInterface
{
	Object getRoot();
}
