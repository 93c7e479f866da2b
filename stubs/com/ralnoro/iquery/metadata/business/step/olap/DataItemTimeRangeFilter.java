// Stand-in for the platform's DataItemTimeRangeFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeRangeFilter {
	private java.lang.Object m_endDateMember;

	private java.lang.String m_level;

	private java.lang.Object m_startDateMember;

	public java.lang.Object getEndDateMember() {
		return m_endDateMember;
	}

	public java.lang.String getLevel() {
		return m_level;
	}

	public java.lang.Object getStartDateMember() {
		return m_startDateMember;
	}
}
