// Stand-in for the platform's ExpressionUtilInterface: holds what its callers put in it.
package com.ralnoro.rpf.expr;

public interface ExpressionUtilInterface {
	java.lang.Object getVariable(com.ralnoro.rpf.expr.ExpressionElementInterface a0);
}
