// Stand-in for the platform's TimeFilterExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr.olap;

public class TimeFilterExpression {
	private boolean m_negated;

	private java.lang.Object m_whatToCompare;

	public java.lang.Object getWhatToCompare() {
		return m_whatToCompare;
	}

	public boolean isNegated() {
		return m_negated;
	}
}
