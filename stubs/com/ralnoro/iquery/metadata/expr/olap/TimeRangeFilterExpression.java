// Stand-in for the platform's TimeRangeFilterExpression: the periods of a level from a start member to an end member (either end open).
package com.ralnoro.iquery.metadata.expr.olap;

public class TimeRangeFilterExpression extends TimeFilterExpression {
	private String m_startDateMember;

	private String m_endDateMember;

	private String m_level;

	public String getStartDateMember() {
		return m_startDateMember;
	}

	public void setStartDateMember(String member) {
		m_startDateMember = member;
	}

	public String getEndDateMember() {
		return m_endDateMember;
	}

	public void setEndDateMember(String member) {
		m_endDateMember = member;
	}

	public String getLevel() {
		return m_level;
	}

	public void setLevel(String level) {
		m_level = level;
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare() };
	}

	protected String render(boolean readable) {
		return negate(textOf(getWhatToCompare(), readable) + " " + m_level + " FROM " + (m_startDateMember == null ? "FIRST" : m_startDateMember)
				+ " TO " + (m_endDateMember == null ? "LAST" : m_endDateMember));
	}
}
