// Stand-in for the platform's CompoundConditionalExpression: two conditions joined by AND or OR.
package com.ralnoro.iquery.metadata.expr;

public class CompoundConditionalExpression extends ConditionalExpression {
	private ExpressionInterface m_leftExpression;

	private ExpressionInterface m_rightExpression;

	private ConditionalRelationType m_relationType = ConditionalRelationType.AND;

	public ExpressionInterface getLeftExpression() {
		return m_leftExpression;
	}

	public void setLeftExpression(ExpressionInterface expression) {
		m_leftExpression = expression;
	}

	public ExpressionInterface getRightExpression() {
		return m_rightExpression;
	}

	public void setRightExpression(ExpressionInterface expression) {
		m_rightExpression = expression;
	}

	public ConditionalRelationType getRelationType() {
		return m_relationType;
	}

	public void setRelationType(ConditionalRelationType relationType) {
		m_relationType = relationType;
	}

	protected Object[] getOperands() {
		return new Object[] { m_leftExpression, m_rightExpression };
	}

	protected String render(boolean readable) {
		String text;
		if (m_rightExpression == null) {
			text = textOf(m_leftExpression, readable);
		} else if (m_leftExpression == null) {
			text = textOf(m_rightExpression, readable);
		} else {
			text = "(" + textOf(m_leftExpression, readable) + ") " + m_relationType + " (" + textOf(m_rightExpression, readable) + ")";
		}
		return negate(text);
	}
}
