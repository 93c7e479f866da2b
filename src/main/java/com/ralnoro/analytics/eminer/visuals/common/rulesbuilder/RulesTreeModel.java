package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import javax.swing.tree.TreeModel;

/**
 * The tree of rules: the root (the rule set), its rules and their outcomes, made of RuleTreeNode
 * nodes.
 */
public interface RulesTreeModel extends TreeModel {
}
