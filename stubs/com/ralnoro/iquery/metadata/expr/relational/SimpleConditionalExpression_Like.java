// Stand-in for the platform's SimpleConditionalExpression_Like: what LIKE pattern.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * Renders the compared item, through subject, LIKE the pattern expression.
 */
public class SimpleConditionalExpression_Like extends SimpleConditionalExpression {
	private ExpressionInterface m_patternExpression;

	public ExpressionInterface getPatternExpression() {
		return m_patternExpression;
	}

	public void setPatternExpression(ExpressionInterface expression) {
		m_patternExpression = expression;
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare(), m_patternExpression };
	}

	protected String render(boolean readable) {
		return negate(subject(readable) + " LIKE " + textOf(m_patternExpression, readable));
	}
}
