// Stand-in for the platform's DataItemTimeRangeFilter: the periods of a level from a start member to an end member.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeRangeFilter extends DataItemTimeFilter {
	private final String m_startDateMember;

	private final String m_endDateMember;

	private final String m_level;

	public DataItemTimeRangeFilter(String startDateMember, String endDateMember, String level) {
		m_startDateMember = startDateMember;
		m_endDateMember = endDateMember;
		m_level = level;
	}

	public String getStartDateMember() {
		return m_startDateMember;
	}

	public String getEndDateMember() {
		return m_endDateMember;
	}

	public String getLevel() {
		return m_level;
	}
}
