/*
 * Builds a simple filter logic tree from a root filter item, with a factory-backed transform each
 * way between filter items and the tree. It adds to the base check that all nodes are understood
 * an optional rule that every logical node carries the same relation.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.filters.tree.FilterItemToLogicTreeTransform;
import com.ralnoro.dataselectors.filters.tree.LogicTreeToFilterItemTransform;
import com.ralnoro.dataselectors.filters.tree.LogicalConditionNodeInterface;
import com.ralnoro.dataselectors.filters.tree.SimpleFilterLogicTree;
import com.ralnoro.dataselectors.filters.tree.SimpleFilterLogicTreeAdapter;
import com.ralnoro.iquery.metadata.business.FilterItem;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class FilterItemSimpleTree extends SimpleFilterLogicTreeAdapter
{
	private final SimpleFilterLogicTree logicTree;
	private final boolean enforceAllSameType;

	/** enforceAllSameType: the tests must all be joined by the same relation (all AND or all OR) to count as understood. */
	public FilterItemSimpleTree(FilterItem rootFilterItem, FilterItemListInterface filterItemList, boolean enforceAllSameType,
		FilterObjectFactoryInterface factory)
	{
		// A fresh logic tree is made here and passed through the private constructor, so this
		// object keeps its own reference to the tree the base adapter works on.
		this(new SimpleFilterLogicTree(), rootFilterItem, filterItemList, enforceAllSameType, factory);
	}

	private FilterItemSimpleTree(SimpleFilterLogicTree logicTree, FilterItem rootFilterItem, FilterItemListInterface filterItemList,
		boolean enforceAllSameType, FilterObjectFactoryInterface factory)
	{
		super(logicTree, new FilterItemToLogicTreeTransform(factory, filterItemList), new LogicTreeToFilterItemTransform(factory));
		this.logicTree = logicTree;
		this.enforceAllSameType = enforceAllSameType;
		// The root filter item is set only after the tree and flag fields are assigned.
		setFilterObject(rootFilterItem);
	}

	public boolean areAllNodesUnderstood()
	{
		return super.areAllNodesUnderstood() && (!enforceAllSameType || allSameRelation());
	}

	private boolean allSameRelation()
	{
		FilterLogicTreeInterface tree = logicTree.getTree();
		// With no tree, or a root that is not a Swing mutable node, the rule counts as met.
		if (tree == null || !(tree.getRoot() instanceof DefaultMutableTreeNode))
			return true;
		Object relation = null;
		// Walks every node depth first; the first logical node's relation becomes the reference,
		// and any later non-null relation that differs fails the rule.
		for (Enumeration e = ((DefaultMutableTreeNode) tree.getRoot()).depthFirstEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if (node instanceof LogicalConditionNodeInterface)
			{
				Object r = ((LogicalConditionNodeInterface) node).getLogicalCondition();
				// A null relation leaves the reference unset, so the next logical node's relation
				// becomes it; e.g. relations null, AND, OR fail at OR.
				if (relation == null)
					relation = r;
				else if (r != null && !r.equals(relation))
					return false;
			}
		}
		return true;
	}
}
