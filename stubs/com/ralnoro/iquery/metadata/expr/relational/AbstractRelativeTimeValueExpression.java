// Stand-in for the platform's AbstractRelativeTimeValueExpression: a time value given relative to today (such as "last month").
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.AbstractExpression;

public abstract class AbstractRelativeTimeValueExpression extends AbstractExpression {
	protected Object[] getOperands() {
		return new Object[0];
	}
}
