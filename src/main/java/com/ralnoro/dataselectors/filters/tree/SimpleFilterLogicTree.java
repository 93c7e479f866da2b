/*
 * Edits a tree of Swing nodes through a depth-first list of its leaves, so callers address tests
 * by index. setTree loads a tree or a root node. Each edit rewires the nodes, then rebuilds the
 * leaf list that the index methods read. Removal drops ancestors that held only the removed leaf
 * and collapses a logical node left with one child. Added tests go beside NOT nodes, never under
 * them.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTree;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class SimpleFilterLogicTree implements SimpleFilterLogicTreeInterface
{
	private DefaultMutableTreeNode root;
	/**
	 * Index space of the leaf methods; it is rebuilt after each edit, so changes made to the nodes
	 * from outside need refreshNodeList.
	 */
	private final List<DefaultMutableTreeNode> leaves = new ArrayList<DefaultMutableTreeNode>();

	public SimpleFilterLogicTree()
	{
	}

	public FilterLogicTreeInterface getTree()
	{
		return root != null ? new DefaultFilterLogicTree((FilterLogicBaseNodeInterface) root, true) : null;
	}

	/** Takes the tree (or root node) to edit. */
	public void setTree(Object tree)
	{
		// Anything but a tree is taken as the root node and must be a DefaultMutableTreeNode, or
		// the cast throws; null empties the editor.
		Object r = tree instanceof FilterLogicTreeInterface ? ((FilterLogicTreeInterface) tree).getRoot() : tree;
		root = (DefaultMutableTreeNode) r;
		refreshNodeList();
	}

	public void refreshNodeList()
	{
		leaves.clear();
		if (root == null)
			return;
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			// A logical or NOT node with no children is a leaf to Swing but is skipped here, since
			// it still allows children.
			if (n.isLeaf() && !n.getAllowsChildren())
				leaves.add(n);
		}
	}

	/** Every leaf is a test with a condition. */
	public boolean areAllNodesUnderstood()
	{
		for (DefaultMutableTreeNode n : leaves)
		{
			// An empty tree counts as understood.
			if (!(n instanceof FilterLogicTestNodeInterface) || ((FilterLogicTestNodeInterface) n).getCondition() == null)
				return false;
		}
		return true;
	}

	public List getUnderstoodTestNodeList()
	{
		List list = new ArrayList();
		for (DefaultMutableTreeNode n : leaves)
		{
			if (n instanceof FilterLogicTestNodeInterface)
				list.add(n);
		}
		return list;
	}

	private static DefaultMutableTreeNode asNode(FilterLogicTestNodeInterface testNode)
	{
		return testNode instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) testNode : new DefaultFilterLogicTestNode(testNode);
	}

	public Object setLeafAt(int index, FilterLogicTestNodeInterface testNode)
	{
		// index must lie in 0..leaves.size()-1, or get throws IndexOutOfBoundsException.
		DefaultMutableTreeNode old = leaves.get(index);
		DefaultMutableTreeNode node = asNode(testNode);
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) old.getParent();
		if (parent == null)
		{
			root = node;
		}
		else
		{
			// Removing and then inserting at the same index keeps the new leaf in the old leaf's
			// slot among its siblings.
			int i = parent.getIndex(old);
			parent.remove(i);
			parent.insert(node, i);
		}
		refreshNodeList();
		return old;
	}

	public Object removeLeafAt(int index)
	{
		DefaultMutableTreeNode old = leaves.get(index);
		// a NOT or logical node that has only this leaf under it goes with it
		DefaultMutableTreeNode gone = old;
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) old.getParent();
		// For example, removing y from AND(x, NOT(y)): NOT has one child, so gone climbs to NOT
		// and stops at AND, which has two.
		while (parent != null && parent.getChildCount() == 1)
		{
			gone = parent;
			parent = (DefaultMutableTreeNode) gone.getParent();
		}
		if (parent == null)
		{
			root = null;
		}
		else
		{
			parent.remove(gone);
			// a logical node left with one child is replaced by that child
			if (parent.getChildCount() == 1 && !(parent instanceof NotNodeInterface))
			{
				// Continuing the example, AND keeps only x, so x takes AND's place, or becomes the
				// root.
				DefaultMutableTreeNode only = (DefaultMutableTreeNode) parent.getChildAt(0);
				DefaultMutableTreeNode grand = (DefaultMutableTreeNode) parent.getParent();
				if (grand == null)
				{
					// Detached first so that the new root has no parent; in the other branch,
					// insert detaches the node itself.
					parent.remove(only);
					root = only;
				}
				else
				{
					int i = grand.getIndex(parent);
					grand.remove(i);
					grand.insert(only, i);
				}
			}
		}
		refreshNodeList();
		return old;
	}

	public void addLeafAt(int index, FilterLogicTestNodeInterface testNode)
	{
		DefaultMutableTreeNode node = asNode(testNode);
		if (root == null)
		{
			root = node;
		}
		else if (!root.getAllowsChildren() || root instanceof NotNodeInterface)
		{
			// A single test or a NOT at the root cannot take a sibling, so both go under a new
			// AND; an index of 0 or less puts the new test first, any other index puts it last.
			LogicalConditionNode and = new LogicalConditionNode(ConditionalRelationType.AND, false, null);
			and.add((MutableTreeNode) root);
			if (index <= 0)
				and.insert(node, 0);
			else
				and.add(node);
			root = and;
		}
		else if (leaves.isEmpty())
		{
			root.add(node);
		}
		else
		{
			// For example, with leaves a and b: index 1 inserts before b, so the new test takes
			// index 1; index 2 or more appends after b.
			boolean append = index >= leaves.size();
			DefaultMutableTreeNode at = leaves.get(append ? leaves.size() - 1 : index);
			// a test does not go under a NOT, which negates one child: it goes beside the negated part
			while (at.getParent() instanceof NotNodeInterface)
				at = (DefaultMutableTreeNode) at.getParent();
			// The root allows children and is not a NOT, so the climb stops below it and a parent
			// always exists.
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) at.getParent();
			parent.insert(node, parent.getIndex(at) + (append ? 1 : 0));
		}
		refreshNodeList();
	}

	public void clear()
	{
		root = null;
		leaves.clear();
	}

	/** Nothing outside the tree to write back to. */
	public boolean commitTree()
	{
		return true;
	}

	/** The tree itself: this tree keeps no filter object. */
	public Object getRootFilterItem()
	{
		return getTree();
	}
}
