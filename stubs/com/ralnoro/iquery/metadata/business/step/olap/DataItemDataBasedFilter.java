// Stand-in for the platform's DataItemDataBasedFilter: a step that keeps the members whose measure values compare to values.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.expr.ComparisonOperator;

public class DataItemDataBasedFilter extends BaseFilter {
	private List m_leftExpression = new ArrayList();

	private List m_rightExpression = new ArrayList();

	private ComparisonOperator m_operator = ComparisonOperator.COMPARE_EQ;

	public List getLeftExpression() {
		return m_leftExpression;
	}

	public void setLeftExpression(List expressions) {
		m_leftExpression = expressions == null ? new ArrayList() : new ArrayList(expressions);
	}

	public List getRightExpression() {
		return m_rightExpression;
	}

	public void setRightExpression(List expressions) {
		m_rightExpression = expressions == null ? new ArrayList() : new ArrayList(expressions);
	}

	public ComparisonOperator getOperator() {
		return m_operator;
	}

	public void setOperator(ComparisonOperator operator) {
		m_operator = operator;
	}
}
