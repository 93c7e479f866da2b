// Stand-in for the platform's ConstantExpressionInterface: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public interface ConstantExpressionInterface {
	java.lang.Object getValue();
}
