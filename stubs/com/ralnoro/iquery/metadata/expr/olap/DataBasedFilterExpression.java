// Stand-in for the platform's DataBasedFilterExpression: an OLAP condition that keeps the members whose measure values compare to values.
package com.ralnoro.iquery.metadata.expr.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class DataBasedFilterExpression extends ConditionalExpression {
	private ExpressionInterface m_whatToFilter;

	private List m_leftExpression = new ArrayList();

	private List m_rightExpression = new ArrayList();

	private ComparisonOperator m_comparisonOperator = ComparisonOperator.COMPARE_EQ;

	/** The data item whose members are filtered. */
	public ExpressionInterface getWhatToFilter() {
		return m_whatToFilter;
	}

	public void setWhatToFilter(ExpressionInterface expression) {
		m_whatToFilter = expression;
	}

	/** The measure (and qualifiers) whose values are compared. */
	public List getLeftExpression() {
		return m_leftExpression;
	}

	public void setLeftExpression(List expressions) {
		m_leftExpression = expressions == null ? new ArrayList() : new ArrayList(expressions);
	}

	/** The values compared with. */
	public List getRightExpression() {
		return m_rightExpression;
	}

	public void setRightExpression(List expressions) {
		m_rightExpression = expressions == null ? new ArrayList() : new ArrayList(expressions);
	}

	public ComparisonOperator getComparisonOperator() {
		return m_comparisonOperator;
	}

	public void setComparisonOperator(ComparisonOperator operator) {
		m_comparisonOperator = operator;
	}

	protected Object[] getOperands() {
		return new Object[] { m_whatToFilter, m_leftExpression, m_rightExpression };
	}

	protected String render(boolean readable) {
		return negate(textOf(m_whatToFilter, readable) + " WHERE (" + textOf(m_leftExpression, readable) + ") " + m_comparisonOperator + " ("
				+ textOf(m_rightExpression, readable) + ")");
	}
}
