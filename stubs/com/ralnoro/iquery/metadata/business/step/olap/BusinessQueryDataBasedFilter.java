// Stand-in for the platform's BusinessQueryDataBasedFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class BusinessQueryDataBasedFilter {
	private java.lang.Object m_leftExpression;

	public java.lang.Object getLeftExpression() {
		return m_leftExpression;
	}
}
