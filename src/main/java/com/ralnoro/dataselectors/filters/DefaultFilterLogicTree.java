/*
 * A Swing tree model over a filter logic root that records whether the tree may be edited and
 * whether logical and NOT nodes may be added.
 */
package com.ralnoro.dataselectors.filters;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DefaultFilterLogicTree extends DefaultTreeModel implements FilterLogicTreeInterface
{
	private final boolean modifiable;
	private final boolean logicalNodesAllowed;
	private final boolean notNodesAllowed;

	public DefaultFilterLogicTree(FilterLogicBaseNodeInterface root, boolean modifiable)
	{
		this(root, modifiable, true, true);
	}

	public DefaultFilterLogicTree(FilterLogicBaseNodeInterface root, boolean modifiable, boolean logicalNodesAllowed, boolean notNodesAllowed)
	{
		// The root must also be a Swing TreeNode, or this cast throws ClassCastException.
		super((TreeNode) root);
		this.modifiable = modifiable;
		this.logicalNodesAllowed = logicalNodesAllowed;
		this.notNodesAllowed = notNodesAllowed;
	}




}
