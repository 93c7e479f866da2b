// Stand-in for the platform's DataItemTimeFirstLastPeriodsFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeFirstLastPeriodsFilter {
	private java.lang.Object m_levelName;

	private java.lang.Object m_searchDirection;

	public java.lang.Object getLevelName() {
		return m_levelName;
	}

	public java.lang.Object getSearchDirection() {
		return m_searchDirection;
	}

	public java.lang.Object getnPeriods() {
		return null;
	}
}
