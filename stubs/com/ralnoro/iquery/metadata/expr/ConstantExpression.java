// Stand-in for the platform's ConstantExpression: a literal, held as its text, of a given value type; no text means a missing value.
package com.ralnoro.iquery.metadata.expr;

public class ConstantExpression extends AbstractExpression implements ConstantExpressionInterface {
	private String m_value;

	private int m_expressionType = TYPE_UNKNOWN;

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public int getExpressionType() {
		return m_expressionType;
	}

	public void setExpressionType(int type) {
		m_expressionType = type;
	}

	public boolean isMissing() {
		return m_value == null || (m_expressionType != TYPE_CHARACTER && m_value.trim().equals("."));
	}

	protected Object[] getOperands() {
		return new Object[0];
	}

	/** Character literals are quoted, other values written as they are; a missing value is a period. */
	protected String render(boolean readable) {
		if (m_value == null) {
			return ".";
		}
		if (m_expressionType == TYPE_CHARACTER) {
			return "'" + m_value.replace("'", "''") + "'";
		}
		return m_value;
	}
}
