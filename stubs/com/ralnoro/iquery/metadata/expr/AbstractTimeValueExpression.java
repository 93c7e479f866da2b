// Stand-in for the platform's AbstractTimeValueExpression: a date, time or timestamp literal, with the number it came from when known.
package com.ralnoro.iquery.metadata.expr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.serverprop.ConnectionType;

public abstract class AbstractTimeValueExpression extends AbstractExpression {
	private Date m_value;

	private Double m_explicitDoubleValue;

	protected AbstractTimeValueExpression() {
	}

	protected AbstractTimeValueExpression(Date value) {
		m_value = value;
	}

	public Date getValue() {
		return m_value;
	}

	public void setValue(Date value) {
		m_value = value;
	}

	/** The date, time or datetime number of the value, when it was given as one. */
	public Double getExplicitDoubleValue() {
		return m_explicitDoubleValue;
	}

	public void setExplicitDoubleValue(Double value) {
		m_explicitDoubleValue = value;
	}

	/** The pattern of the literal's text and its suffix (d, t or dt). */
	protected abstract String getPattern();

	protected abstract String getSuffix();

	/** The literal as the query text for the selection's server writes it, e.g. '01JAN2020'd. */
	public String generateQueryText(DataSelection selection, ConnectionType connection) throws MetadataException {
		if (m_value == null) {
			throw new MetadataException("The time value is missing.");
		}
		return "'" + new SimpleDateFormat(getPattern(), Locale.US).format(m_value).toUpperCase(Locale.US) + "'" + getSuffix();
	}

	protected Object[] getOperands() {
		return new Object[0];
	}

	protected String render(boolean readable) {
		if (m_value == null) {
			return ".";
		}
		return "'" + new SimpleDateFormat(getPattern(), Locale.US).format(m_value).toUpperCase(Locale.US) + "'" + getSuffix();
	}
}
