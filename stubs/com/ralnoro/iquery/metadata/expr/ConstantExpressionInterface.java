// Stand-in for the platform's ConstantExpressionInterface: an expression that is a literal value.
package com.ralnoro.iquery.metadata.expr;

public interface ConstantExpressionInterface extends ExpressionInterface {
	Object getValue();
}
