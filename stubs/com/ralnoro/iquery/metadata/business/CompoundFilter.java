// Stand-in for the platform's CompoundFilter: a filter that joins two filters with AND or OR, possibly negated.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class CompoundFilter extends FilterItem {
	private FilterItem m_leftFilter;

	private FilterItem m_rightFilter;

	private ConditionalRelationType m_relationType = ConditionalRelationType.AND;

	private boolean m_negated;

	protected CompoundFilter(BusinessModel model, String id) {
		super(model, id);
	}

	public FilterItem getLeftFilter() {
		return m_leftFilter;
	}

	public void setLeftFilter(FilterItem filter) {
		m_leftFilter = filter;
	}

	public FilterItem getRightFilter() {
		return m_rightFilter;
	}

	public void setRightFilter(FilterItem filter) {
		m_rightFilter = filter;
	}

	public ConditionalRelationType getRelationType() {
		return m_relationType;
	}

	public void setRelationType(ConditionalRelationType relationType) {
		m_relationType = relationType;
	}

	public boolean isNegated() {
		return m_negated;
	}

	public void setIsNegated(boolean negated) {
		m_negated = negated;
	}

	/** The condition of the compound: the two filters' conditions joined by the relation. */
	public ExpressionInterface getExpression() {
		ExpressionInterface left = m_leftFilter == null ? null : m_leftFilter.getExpression();
		ExpressionInterface right = m_rightFilter == null ? null : m_rightFilter.getExpression();
		if (right == null && !m_negated) {
			return left;
		}
		CompoundConditionalExpression expression = new CompoundConditionalExpression();
		expression.setLeftExpression(left);
		expression.setRightExpression(right);
		expression.setRelationType(m_relationType);
		expression.setIsNegated(m_negated);
		return expression;
	}

	/** Replaces both sides by one filter holding the given condition (none when it is null). */
	public void setExpression(ExpressionInterface expression) throws MetadataException {
		if (isReadOnly()) {
			throw new MetadataException("The filter " + getLabel() + " is read-only.");
		}
		FilterItem left = null;
		if (expression != null) {
			left = new FilterItem(getBusinessModel(), null);
			left.setExpression(expression);
		}
		m_leftFilter = left;
		m_rightFilter = null;
		m_negated = false;
	}
}
