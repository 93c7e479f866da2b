// Stand-in for the platform's MultipleConditionalExpression: a list of conditions joined by one relation, with the cascade rules of its prompts.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.business.FilterCascadeContainer;
import com.ralnoro.iquery.metadata.business.FilterCascadeInterface;

public class MultipleConditionalExpression extends ConditionalExpression implements FilterCascadeContainer {
	private List<ExpressionInterface> m_expressions = new ArrayList<ExpressionInterface>();

	private ConditionalRelationType m_relationType = ConditionalRelationType.AND;

	private List<FilterCascadeInterface> m_cascades = new ArrayList<FilterCascadeInterface>();

	public void addExpression(ExpressionInterface expression) {
		m_expressions.add(expression);
	}

	public void clearExpressions() {
		m_expressions.clear();
	}

	public int getExpressionCount() {
		return m_expressions.size();
	}

	public ExpressionInterface getExpression(int index) {
		return m_expressions.get(index);
	}

	public List<ExpressionInterface> getExpressionList() {
		return m_expressions;
	}

	public ConditionalRelationType getRelationType() {
		return m_relationType;
	}

	public void setRelationType(ConditionalRelationType relationType) {
		m_relationType = relationType;
	}

	public void setCascades(List cascades) {
		m_cascades = new ArrayList<FilterCascadeInterface>(cascades);
	}

	public List<FilterCascadeInterface> getCascades(boolean includeNested) {
		List<FilterCascadeInterface> result = new ArrayList<FilterCascadeInterface>(m_cascades);
		if (includeNested) {
			for (ExpressionInterface expression : m_expressions) {
				if (expression instanceof FilterCascadeContainer) {
					result.addAll(((FilterCascadeContainer) expression).getCascades(true));
				}
			}
		}
		return result;
	}

	/** A copy with its own list of conditions. */
	public Object clone() throws CloneNotSupportedException {
		MultipleConditionalExpression copy = (MultipleConditionalExpression) super.clone();
		copy.m_expressions = new ArrayList<ExpressionInterface>(m_expressions);
		copy.m_cascades = new ArrayList<FilterCascadeInterface>(m_cascades);
		return copy;
	}

	protected Object[] getOperands() {
		return m_expressions.toArray();
	}

	protected String render(boolean readable) {
		StringBuilder text = new StringBuilder();
		for (ExpressionInterface expression : m_expressions) {
			if (text.length() > 0) {
				text.append(' ').append(m_relationType).append(' ');
			}
			text.append('(').append(textOf(expression, readable)).append(')');
		}
		return negate(text.toString());
	}
}
