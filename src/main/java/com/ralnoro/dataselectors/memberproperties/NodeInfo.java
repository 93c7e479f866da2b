/*
 * Mutable tree node with display text, a unique name, two flags and an ordered child list.
 */
package com.ralnoro.dataselectors.memberproperties;

import java.util.ArrayList;
import java.util.List;

public class NodeInfo
{
	private String text;
	private String uniqueName;
	/**
	 * New nodes allow children unless told otherwise.
	 */
	private boolean allowsChildren = true;
	private boolean expanded;
	private final List children = new ArrayList();

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getUniqueName()
	{
		return uniqueName;
	}

	public void setUniqueName(String uniqueName)
	{
		this.uniqueName = uniqueName;
	}

	public void setAllowsChildren(boolean allowsChildren)
	{
		this.allowsChildren = allowsChildren;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	/** Adds a child node. */
	public void add(NodeInfo child)
	{
		children.add(child);
	}

	/** The child nodes, in the order added. */
	public List getChildren()
	{
		// Returns the live list, so edits by callers change this node's children.
		return children;
	}

	public String toString()
	{
		// Null when no text was set.
		return text;
	}
}
