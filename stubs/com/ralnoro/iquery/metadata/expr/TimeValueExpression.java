// Stand-in for the platform's TimeValueExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class TimeValueExpression {
	public static java.lang.Object newTimeOnlyValue(java.util.Date a0) {
		return null;
	}
}
