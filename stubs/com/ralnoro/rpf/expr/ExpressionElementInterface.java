// Stand-in for the platform's ExpressionElementInterface: holds what its callers put in it.
package com.ralnoro.rpf.expr;

public interface ExpressionElementInterface {
	java.lang.String getExpressionString();

	java.lang.Object getType();

	boolean hasChildren();
}
