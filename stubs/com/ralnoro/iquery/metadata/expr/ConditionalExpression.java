// Stand-in for the platform's ConditionalExpression: an expression that is true or false, possibly negated.
package com.ralnoro.iquery.metadata.expr;

public abstract class ConditionalExpression extends AbstractExpression {
	private boolean m_negated;

	public int getExpressionType() {
		return TYPE_BOOLEAN;
	}

	public boolean isNegated() {
		return m_negated;
	}

	public void setIsNegated(boolean negated) {
		m_negated = negated;
	}

	/** The condition's text, wrapped in NOT when negated. */
	protected String negate(String condition) {
		return m_negated ? "NOT (" + condition + ")" : condition;
	}
}
