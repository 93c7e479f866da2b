// Stand-in for the platform's DataItemTimeFirstLastPeriodsFilter: the first or last N periods of a level.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeFirstLastPeriodsFilter extends DataItemTimeFilter {
	private final int m_nPeriods;

	private final String m_searchDirection;

	private final String m_levelName;

	public DataItemTimeFirstLastPeriodsFilter(int periods, String searchDirection, String levelName) {
		m_nPeriods = periods;
		m_searchDirection = searchDirection;
		m_levelName = levelName;
	}

	public int getnPeriods() {
		return m_nPeriods;
	}

	public String getSearchDirection() {
		return m_searchDirection;
	}

	public String getLevelName() {
		return m_levelName;
	}
}
