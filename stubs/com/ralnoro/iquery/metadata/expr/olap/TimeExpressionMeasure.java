// Stand-in for the platform's TimeExpressionMeasure: a measure computed over time (a time function of a measure, relative to a base period).
package com.ralnoro.iquery.metadata.expr.olap;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.AbstractExpression;

public class TimeExpressionMeasure extends AbstractExpression {
	private final DataItem m_measure;

	private final String m_function;

	private String m_period;

	public TimeExpressionMeasure(DataItem measure, String function) {
		m_measure = measure;
		m_function = function;
	}

	public DataItem getMeasure() {
		return m_measure;
	}

	/** The name of the time function. */
	public String getFunction() {
		return m_function;
	}

	public String getPeriod() {
		return m_period;
	}

	public void setPeriod(String period) {
		m_period = period;
	}

	public int getExpressionType() {
		return TYPE_NUMERIC;
	}

	protected Object[] getOperands() {
		return new Object[] { m_measure };
	}

	protected String render(boolean readable) {
		return m_function + "(" + textOf(m_measure, readable) + (m_period == null ? "" : ", " + m_period) + ")";
	}
}
