// Stand-in for the platform's StringExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class StringExpression {
	private int m_expressionType;

	private java.lang.String m_text;

	public java.lang.String getText() {
		return m_text;
	}

	public void setExpressionType(int a0) {
		m_expressionType = a0;
	}

	public void setText(java.lang.String a0) {
		m_text = a0;
	}
}
