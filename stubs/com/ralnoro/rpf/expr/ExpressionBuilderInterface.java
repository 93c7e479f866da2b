// Stand-in for the platform's ExpressionBuilderInterface: holds what its callers put in it.
package com.ralnoro.rpf.expr;

public interface ExpressionBuilderInterface {
	com.ralnoro.rpf.expr.ExpressionInterface and(com.ralnoro.rpf.expr.ExpressionInterface a0, com.ralnoro.rpf.expr.ExpressionInterface a1);

	java.lang.Object eq(com.ralnoro.rpf.expr.PrimitiveInterface a0, com.ralnoro.rpf.expr.PrimitiveInterface a1);

	java.lang.Object ge(com.ralnoro.rpf.expr.PrimitiveInterface a0, com.ralnoro.rpf.expr.PrimitiveInterface a1);

	java.lang.Object gt(com.ralnoro.rpf.expr.PrimitiveInterface a0, com.ralnoro.rpf.expr.PrimitiveInterface a1);

	java.lang.Object le(com.ralnoro.rpf.expr.PrimitiveInterface a0, com.ralnoro.rpf.expr.PrimitiveInterface a1);

	java.lang.Object lt(com.ralnoro.rpf.expr.PrimitiveInterface a0, com.ralnoro.rpf.expr.PrimitiveInterface a1);

	java.lang.Object ne(com.ralnoro.rpf.expr.PrimitiveInterface a0, com.ralnoro.rpf.expr.PrimitiveInterface a1);

	java.lang.Object newCharacter(java.lang.String a0);

	java.lang.Object newMissing();

	java.lang.Object newNumber(java.lang.Double a0);

	com.ralnoro.rpf.expr.PrimitiveInterface newVariable(java.lang.String a0, java.util.ArrayList a1);

	com.ralnoro.rpf.expr.ExpressionInterface or(com.ralnoro.rpf.expr.ExpressionInterface a0, com.ralnoro.rpf.expr.ExpressionInterface a1);

	java.lang.Object paren(com.ralnoro.rpf.expr.ExpressionInterface a0);
}
