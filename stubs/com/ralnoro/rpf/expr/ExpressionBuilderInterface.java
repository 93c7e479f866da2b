// Stand-in for the platform's expression builder: makes expression nodes and leaves.
package com.ralnoro.rpf.expr;

import java.util.ArrayList;

public interface ExpressionBuilderInterface {
	ExpressionInterface eq(PrimitiveInterface left, PrimitiveInterface right);

	ExpressionInterface ne(PrimitiveInterface left, PrimitiveInterface right);

	ExpressionInterface gt(PrimitiveInterface left, PrimitiveInterface right);

	ExpressionInterface ge(PrimitiveInterface left, PrimitiveInterface right);

	ExpressionInterface lt(PrimitiveInterface left, PrimitiveInterface right);

	ExpressionInterface le(PrimitiveInterface left, PrimitiveInterface right);

	ExpressionInterface and(ExpressionInterface left, ExpressionInterface right);

	ExpressionInterface or(ExpressionInterface left, ExpressionInterface right);

	ExpressionInterface paren(ExpressionInterface inner);

	/** A variable; levels holds com.ralnoro.rpf.data.Level objects, or is null. */
	PrimitiveInterface newVariable(String name, ArrayList levels);

	PrimitiveInterface newNumber(Double value);

	PrimitiveInterface newCharacter(String value);

	PrimitiveInterface newMissing();
}
