// Stand-in for the platform's expression builder: edits an expression with the help of a function tree.
package com.ralnoro.expressions.visuals;

import javax.swing.tree.TreeModel;

public interface ExpressionBuilderInterface {
	void setFunctionListTreeModel(TreeModel model);
}
