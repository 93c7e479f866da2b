// Stand-in for the platform's StringExpression: an expression given as text, of a given value type.
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;

public class StringExpression extends AbstractExpression {
	private String m_text;

	private int m_expressionType = TYPE_UNKNOWN;

	public String getText() throws MetadataException {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}

	public int getExpressionType() {
		return m_expressionType;
	}

	public void setExpressionType(int type) {
		m_expressionType = type;
	}

	protected Object[] getOperands() {
		return new Object[0];
	}

	protected String render(boolean readable) {
		return m_text == null ? "" : m_text;
	}
}
