// Stand-in for the platform's OLAP metadata tree model: a Swing tree model over metadata entity nodes.
package com.ralnoro.storage.olap.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class MetadataTreeModel extends DefaultTreeModel {
	public MetadataTreeModel(TreeNode root) {
		super(root);
	}
}
