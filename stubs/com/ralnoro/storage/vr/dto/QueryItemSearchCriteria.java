// Stand-in for the platform's QueryItemSearchCriteria: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class QueryItemSearchCriteria {
	private boolean m_caseSensitive;

	private java.lang.Object m_leftExpression;

	private java.lang.Object m_operator;

	private java.lang.Object m_rightExpression;

	public java.lang.Object getLeftExpression() {
		return m_leftExpression;
	}

	public java.lang.Object getOperator() {
		return m_operator;
	}

	public java.lang.Object getRightExpression() {
		return m_rightExpression;
	}

	public boolean isCaseSensitive() {
		return m_caseSensitive;
	}

	public void setLeftExpression(com.ralnoro.storage.vr.dto.QueryItem a0) {
		m_leftExpression = (java.lang.Object) (Object) a0;
	}

	public void setOperator(com.ralnoro.storage.vr.dto.SearchOperatorEnum a0) {
		m_operator = (java.lang.Object) (Object) a0;
	}

	public void setRightExpression(java.lang.Object a0) {
		m_rightExpression = a0;
	}
}
