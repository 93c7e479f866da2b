// Stand-in for the platform's ExpressionBuilderInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface ExpressionBuilderInterface {
	void setFunctionListTreeModel(javax.swing.tree.TreeModel a0);
}
