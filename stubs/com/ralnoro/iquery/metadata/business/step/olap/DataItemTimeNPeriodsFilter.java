// Stand-in for the platform's DataItemTimeNPeriodsFilter: N periods counted forward or backward from a date member.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeNPeriodsFilter extends DataItemTimeFilter {
	private final int m_nPeriods;

	private final String m_searchDirection;

	private final String m_dateMember;

	public DataItemTimeNPeriodsFilter(int periods, String searchDirection, String dateMember) {
		m_nPeriods = periods;
		m_searchDirection = searchDirection;
		m_dateMember = dateMember;
	}

	public int getnPeriods() {
		return m_nPeriods;
	}

	public String getSearchDirection() {
		return m_searchDirection;
	}

	public String getDateMember() {
		return m_dateMember;
	}
}
