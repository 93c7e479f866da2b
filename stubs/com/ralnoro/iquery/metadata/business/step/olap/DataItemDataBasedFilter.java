// Stand-in for the platform's DataItemDataBasedFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemDataBasedFilter {
	private java.util.List m_leftExpression;

	private java.lang.Object m_operator;

	private java.util.List m_rightExpression;

	public java.util.List getLeftExpression() {
		return m_leftExpression;
	}

	public java.lang.Object getOperator() {
		return m_operator;
	}

	public java.util.List getRightExpression() {
		return m_rightExpression;
	}

	public void setLeftExpression(java.util.List a0) {
		m_leftExpression = a0;
	}

	public void setOperator(com.ralnoro.iquery.metadata.expr.ComparisonOperator a0) {
		m_operator = (java.lang.Object) (Object) a0;
	}

	public void setRightExpression(java.util.List a0) {
		m_rightExpression = a0;
	}
}
