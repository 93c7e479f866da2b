// Stand-in for the platform's FractionOfTotalExpression: a measure divided by one of its totals (the denominator type tells which).
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;

public class FractionOfTotalExpression extends AbstractExpression {
	private DataItem m_numerator;

	private DataItem m_denominator;

	private int m_denominatorType;

	public FractionOfTotalExpression() throws MetadataException {
	}

	public DataItem getNumerator() {
		return m_numerator;
	}

	public void setNumerator(DataItem numerator) throws MetadataException {
		if (numerator == null) {
			throw new MetadataException("A fraction of total needs a numerator.");
		}
		m_numerator = numerator;
	}

	/** The item the total is taken over; null when the total is one of the query's totals. */
	public DataItem getDenominator() {
		return m_denominator;
	}

	public int getDenominatorType() {
		return m_denominatorType;
	}

	public void setDenominatorType(int type) throws MetadataException {
		if (type < 0) {
			throw new MetadataException("Invalid denominator type " + type);
		}
		m_denominatorType = type;
	}

	public int getExpressionType() {
		return TYPE_NUMERIC;
	}

	protected Object[] getOperands() {
		return new Object[] { m_numerator, m_denominator };
	}

	protected String render(boolean readable) {
		return "FRACTION_OF_TOTAL(" + textOf(m_numerator, readable) + ", " + m_denominatorType + ")";
	}
}
