// Stand-in for the platform's ComparisonOperator: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public enum ComparisonOperator {
	COMPARE_EQ, COMPARE_GE, COMPARE_GT, COMPARE_LE, COMPARE_LT, COMPARE_NEQ;

}
