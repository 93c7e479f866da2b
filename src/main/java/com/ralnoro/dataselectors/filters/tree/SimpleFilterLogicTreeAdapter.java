/*
 * Connects a filter object to a SimpleFilterLogicTree. setFilterObject converts the filter to
 * logic with the in transform and loads it into the tree. The editing methods pass straight
 * through to the tree. commitTree converts the edited tree back with the out transform.
 * getRootFilterItem returns the filter object last set or committed, so edits show there only
 * after a successful commit.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.List;

public class SimpleFilterLogicTreeAdapter implements SimpleFilterLogicTreeInterface
{
	private final SimpleFilterLogicTree tree;
	private final TransformInterface inTransform;
	private final TransformInterface outTransform;
	private Object filterObject;

	public SimpleFilterLogicTreeAdapter(SimpleFilterLogicTree tree, TransformInterface inTransform, TransformInterface outTransform)
	{
		this.tree = tree;
		this.inTransform = inTransform;
		this.outTransform = outTransform;
	}

	/** Reads the filter object into the logic tree; a filter that cannot be read leaves the tree empty. */
	public void setFilterObject(Object filter)
	{
		filterObject = filter;
		Object logic = null;
		if (filter != null)
		{
			try
			{
				// The result goes to setTree, which takes either a logic tree or a root node.
				logic = inTransform.transform(filter);
			}
			catch (TransformException e)
			{
				// A failed read throws an unchecked exception; filterObject already holds the new
				// filter, while the tree keeps its previous contents.
				throw new IllegalArgumentException("Cannot read the filter: " + e.getMessage(), e);
			}
		}
		tree.setTree(logic);
	}

	public void refreshNodeList()
	{
		tree.refreshNodeList();
	}

	public boolean areAllNodesUnderstood()
	{
		return tree.areAllNodesUnderstood();
	}

	public List getUnderstoodTestNodeList()
	{
		return tree.getUnderstoodTestNodeList();
	}

	public Object setLeafAt(int index, FilterLogicTestNodeInterface testNode)
	{
		return tree.setLeafAt(index, testNode);
	}

	public Object removeLeafAt(int index)
	{
		return tree.removeLeafAt(index);
	}

	public void addLeafAt(int index, FilterLogicTestNodeInterface testNode)
	{
		tree.addLeafAt(index, testNode);
	}

	public void clear()
	{
		tree.clear();
	}

	/** Writes the edited tree back into a filter object; false when that fails. */
	public boolean commitTree()
	{
		Object logic = tree.getTree();
		// An empty tree commits as a null filter object without calling the out transform.
		if (logic == null)
		{
			filterObject = null;
			return true;
		}
		try
		{
			filterObject = outTransform.transform(logic);
			return true;
		}
		catch (TransformException e)
		{
			// On failure, filterObject keeps its previous value.
			return false;
		}
	}

	public Object getRootFilterItem()
	{
		return filterObject;
	}
}
