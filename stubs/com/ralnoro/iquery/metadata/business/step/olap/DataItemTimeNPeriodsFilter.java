// Stand-in for the platform's DataItemTimeNPeriodsFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeNPeriodsFilter {
	private java.lang.Object m_dateMember;

	private java.lang.Object m_searchDirection;

	public java.lang.Object getDateMember() {
		return m_dateMember;
	}

	public java.lang.Object getSearchDirection() {
		return m_searchDirection;
	}

	public java.lang.Object getnPeriods() {
		return null;
	}
}
