// Stand-in for the platform's FilterItem: a named filter of a business model, holding its conditional expression.
package com.ralnoro.iquery.metadata.business;

import java.util.Collections;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class FilterItem extends BusinessItem {
	private ExpressionInterface m_expression;

	private boolean m_hidden;

	private boolean m_readOnly;

	protected FilterItem(BusinessModel model, String id) {
		super(model, id);
	}

	public ExpressionInterface getExpression() {
		return m_expression;
	}

	public void setExpression(ExpressionInterface expression) throws MetadataException {
		if (m_readOnly) {
			throw new MetadataException("The filter " + getLabel() + " is read-only.");
		}
		m_expression = expression;
	}

	public boolean isHidden() {
		return m_hidden;
	}

	public void setIsHidden(boolean hidden) {
		m_hidden = hidden;
	}

	public boolean isReadOnly() {
		return m_readOnly;
	}

	public boolean isUsableInQuery() {
		return getExpression() != null;
	}

	/** The prompts the filter's expression refers to, searched as the flags ask. */
	public List<Prompt> getPrompts(int flags) {
		ExpressionInterface expression = getExpression();
		if (expression == null) {
			return Collections.emptyList();
		}
		return expression.getResources(Prompt.class, flags);
	}
}
