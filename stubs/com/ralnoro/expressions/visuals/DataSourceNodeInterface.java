// Stand-in for the platform's expression builder data source node: a tree node of the data sources an expression can use.
package com.ralnoro.expressions.visuals;

import javax.swing.tree.TreeNode;

public interface DataSourceNodeInterface extends TreeNode {
}
