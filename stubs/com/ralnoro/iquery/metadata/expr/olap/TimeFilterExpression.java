// Stand-in for the platform's TimeFilterExpression: an OLAP condition that keeps periods of a time hierarchy.
package com.ralnoro.iquery.metadata.expr.olap;

import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public abstract class TimeFilterExpression extends ConditionalExpression {
	private ExpressionInterface m_whatToCompare;

	/** The time data item whose periods are kept. */
	public ExpressionInterface getWhatToCompare() {
		return m_whatToCompare;
	}

	public void setWhatToCompare(ExpressionInterface expression) {
		m_whatToCompare = expression;
	}
}
