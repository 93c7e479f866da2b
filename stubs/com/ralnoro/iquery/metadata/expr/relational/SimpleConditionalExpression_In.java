// Stand-in for the platform's SimpleConditionalExpression_In: what IN (list of values).
package com.ralnoro.iquery.metadata.expr.relational;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies any list given to setComparisonList; null gives an empty list.
 */
public class SimpleConditionalExpression_In extends SimpleConditionalExpression {
	private List m_comparisonList = new ArrayList();

	public List getComparisonList() {
		return m_comparisonList;
	}

	public void setComparisonList(List values) {
		m_comparisonList = values == null ? new ArrayList() : new ArrayList(values);
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare(), m_comparisonList };
	}

	protected String render(boolean readable) {
		return negate(subject(readable) + " IN (" + textOf(m_comparisonList, readable) + ")");
	}
}
