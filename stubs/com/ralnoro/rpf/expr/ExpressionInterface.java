// Stand-in for the platform's expression: an operator node of an expression tree with its left and right operands.
package com.ralnoro.rpf.expr;

public interface ExpressionInterface extends ExpressionElementInterface {
	/** One of "==", "!=", ">", ">=", "<", "<=", "&&", "||" and "(" for a parenthesised expression. */
	String getOperator();

	ExpressionElementInterface getLeftExpression();

	/** null for a parenthesised expression. */
	ExpressionElementInterface getRightExpression();
}
