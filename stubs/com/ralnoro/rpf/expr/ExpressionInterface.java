// Stand-in for the platform's ExpressionInterface: holds what its callers put in it.
package com.ralnoro.rpf.expr;

public interface ExpressionInterface {
	java.lang.Object getExpressionString();

	com.ralnoro.rpf.expr.ExpressionElementInterface getLeftExpression();

	java.lang.Object getOperator();

	com.ralnoro.rpf.expr.ExpressionElementInterface getRightExpression();
}
