// Stand-in for the platform's SimpleConditionalExpression_Comparison: left operator right.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * Its left side is the compared item, so setLeftExpression and setWhatToCompare set one value; the
 * operator starts as COMPARE_EQ.
 */
public class SimpleConditionalExpression_Comparison extends SimpleConditionalExpression {
	private ComparisonOperator m_comparisonOperator = ComparisonOperator.COMPARE_EQ;

	private ExpressionInterface m_rightExpression;

	/** The left side is what is compared. */
	public ExpressionInterface getLeftExpression() {
		return getWhatToCompare();
	}

	public void setLeftExpression(ExpressionInterface expression) {
		setWhatToCompare(expression);
	}

	public ExpressionInterface getRightExpression() {
		return m_rightExpression;
	}

	public void setRightExpression(ExpressionInterface expression) {
		m_rightExpression = expression;
	}

	public ComparisonOperator getComparisonOperator() {
		return m_comparisonOperator;
	}

	public void setComparisonOperator(ComparisonOperator operator) {
		m_comparisonOperator = operator;
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare(), m_rightExpression };
	}

	protected String render(boolean readable) {
		return negate(subject(readable) + " " + m_comparisonOperator + " " + textOf(m_rightExpression, readable));
	}
}
