/*
 * Declares editing of a filter logic tree through its leaves, addressed by index: rebuild the leaf
 * list, then replace, remove or add leaves, and commit.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface SimpleFilterLogicTreeInterface
{
	void refreshNodeList();

	boolean areAllNodesUnderstood();

	List getUnderstoodTestNodeList();

	Object setLeafAt(int index, FilterLogicTestNodeInterface testNode);

	Object removeLeafAt(int index);

	void addLeafAt(int index, FilterLogicTestNodeInterface testNode);

	void clear();

	boolean commitTree();

	Object getRootFilterItem();
}
