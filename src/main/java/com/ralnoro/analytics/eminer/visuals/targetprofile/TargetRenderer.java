package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetInterface;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the targets of a target profile tree: each target by its name, with the leaf icon
 * whether or not it has children, and its level (when known) as tool tip.
 */
public class TargetRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		boolean isTarget = userObject instanceof TargetInterface;
		// Targets are drawn as leaves even when they have children, which gives them the leaf
		// icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf || isTarget, row, hasFocus);
		if (isTarget) {
			TargetInterface target = (TargetInterface) userObject;
			setText(target.getName());
			String level = target.getLevel();
			// An empty level gives no tool tip. The tool tip is also reset for other nodes,
			// because this one renderer draws every cell.
			setToolTipText(level == null || level.length() == 0 ? null : level);
		} else {
			setToolTipText(null);
		}
		return this;
	}
}
