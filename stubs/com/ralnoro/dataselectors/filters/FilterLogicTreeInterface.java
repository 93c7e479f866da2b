// Stand-in for the platform's filter logic tree interface: a tree whose root is a filter logic node.
package com.ralnoro.dataselectors.filters;

public interface FilterLogicTreeInterface
{
	Object getRoot();
}
