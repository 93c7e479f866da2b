// Stand-in for the platform's simple condition base: a condition on one expression (what to compare), with the data item formatting override.
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public abstract class SimpleConditionalExpression extends ConditionalExpression {
	private ExpressionInterface m_whatToCompare;

	private boolean m_formattingForcedOverridden;

	private boolean m_formattingForcedOverrideValue;

	public ExpressionInterface getWhatToCompare() {
		return m_whatToCompare;
	}

	public void setWhatToCompare(ExpressionInterface expression) {
		m_whatToCompare = expression;
	}

	/** Whether the condition decides itself if the compared item's formatted values are used. */
	public void setFormattingForcedOverridden(boolean overridden) {
		m_formattingForcedOverridden = overridden;
	}

	public void setFormattingForcedOverrideValue(boolean forced) {
		m_formattingForcedOverrideValue = forced;
	}

	/** The text of what is compared, through its format when formatting is forced. */
	protected String subject(boolean readable) {
		String text = textOf(m_whatToCompare, readable);
		if (m_formattingForcedOverridden && m_formattingForcedOverrideValue) {
			return "PUT(" + text + ")";
		}
		return text;
	}
}
