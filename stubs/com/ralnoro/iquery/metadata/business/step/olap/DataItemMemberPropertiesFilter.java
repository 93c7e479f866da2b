// Stand-in for the platform's DataItemMemberPropertiesFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemMemberPropertiesFilter {
	private java.lang.String m_memberPropertyName;

	private java.lang.Object m_operator;

	private java.util.List m_rightExpression;

	public java.lang.String getMemberPropertyName() {
		return m_memberPropertyName;
	}

	public java.lang.Object getOperator() {
		return m_operator;
	}

	public java.util.List getRightExpression() {
		return m_rightExpression;
	}

	public void setMemberPropertyName(java.lang.String a0) {
		m_memberPropertyName = a0;
	}

	public void setOperator(com.ralnoro.iquery.metadata.expr.ComparisonOperator a0) {
		m_operator = (java.lang.Object) (Object) a0;
	}

	public void setRightExpression(java.util.List a0) {
		m_rightExpression = a0;
	}
}
