// Stand-in for the platform's SimpleConditionalExpression_Between: what BETWEEN left AND right.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * Renders subject BETWEEN left AND right; the compared item and both bounds are its operands.
 */
public class SimpleConditionalExpression_Between extends SimpleConditionalExpression {
	private ExpressionInterface m_leftExpression;

	private ExpressionInterface m_rightExpression;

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

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare(), m_leftExpression, m_rightExpression };
	}

	protected String render(boolean readable) {
		return negate(subject(readable) + " BETWEEN " + textOf(m_leftExpression, readable) + " AND " + textOf(m_rightExpression, readable));
	}
}
