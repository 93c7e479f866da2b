// Stand-in for the platform's expression element: a node of an expression tree that can be written as expression text.
package com.ralnoro.rpf.expr;

public interface ExpressionElementInterface {
	/** The element type; TYPE_VARIABLE for a variable. */
	int getType();

	boolean hasChildren();

	String getExpressionString() throws SerializationException;
}
