// Stand-in for the platform's DataItemMemberPropertiesFilter: a step that keeps the members whose property compares to values.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.expr.ComparisonOperator;

public class DataItemMemberPropertiesFilter extends BaseFilter {
	private String m_memberPropertyName;

	private List m_rightExpression = new ArrayList();

	private ComparisonOperator m_operator = ComparisonOperator.COMPARE_EQ;

	public String getMemberPropertyName() {
		return m_memberPropertyName;
	}

	public void setMemberPropertyName(String name) {
		m_memberPropertyName = name;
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
