// Stand-in for the platform's TimeFilterNPeriodsExpression: N periods counted forward or backward from a date member.
package com.ralnoro.iquery.metadata.expr.olap;

/**
 * Renders the compared item, period count, direction (BACKWARD unless set) and date member as one
 * text.
 */
public class TimeFilterNPeriodsExpression extends TimeFilterExpression {
	private int m_nPeriods;

	private String m_searchDirection = "BACKWARD";

	private String m_dateMember;

	public int getnPeriods() {
		return m_nPeriods;
	}

	public void setnPeriods(int periods) {
		m_nPeriods = periods;
	}

	/** FORWARD or BACKWARD. */
	public String getSearchDirection() {
		return m_searchDirection;
	}

	public void setSearchDirection(String direction) {
		m_searchDirection = direction;
	}

	public String getDateMember() {
		return m_dateMember;
	}

	public void setDateMember(String member) {
		m_dateMember = member;
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare() };
	}

	protected String render(boolean readable) {
		return negate(textOf(getWhatToCompare(), readable) + " " + m_nPeriods + " PERIODS " + m_searchDirection + " FROM " + m_dateMember);
	}
}
