// Stand-in for the platform's expression primitive: a leaf of an expression (variable, number, character value or missing value).
package com.ralnoro.rpf.expr;

public interface PrimitiveInterface extends ExpressionElementInterface {
}
