package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;

import javax.swing.tree.DefaultTreeModel;

/**
 * The rules tree on Swing's default tree model, which does the inserting, removing and
 * reloading of nodes. Nodes that take no children (outcomes) are leaves.
 */
public class RulesTreeModelAdapter extends DefaultTreeModel implements RulesTreeModel {

	private static final long serialVersionUID = 1L;

	public RulesTreeModelAdapter(RuleTreeNode root) {
		// With asksAllowsChildren true, only nodes that refuse children are leaves, so a rule
		// without outcomes still shows as a folder.
		super(root, true);
	}
}
