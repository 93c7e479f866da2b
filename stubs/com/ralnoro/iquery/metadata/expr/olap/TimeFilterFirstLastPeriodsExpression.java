// Stand-in for the platform's TimeFilterFirstLastPeriodsExpression: the first or last N periods of a level.
package com.ralnoro.iquery.metadata.expr.olap;

public class TimeFilterFirstLastPeriodsExpression extends TimeFilterExpression {
	private int m_nPeriods;

	private String m_searchDirection = "BACKWARD";

	private String m_levelName;

	public int getnPeriods() {
		return m_nPeriods;
	}

	public void setnPeriods(int periods) {
		m_nPeriods = periods;
	}

	/** FORWARD for the first periods, BACKWARD for the last ones. */
	public String getSearchDirection() {
		return m_searchDirection;
	}

	public void setSearchDirection(String direction) {
		m_searchDirection = direction;
	}

	public String getLevelName() {
		return m_levelName;
	}

	public void setLevelName(String level) {
		m_levelName = level;
	}

	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare() };
	}

	protected String render(boolean readable) {
		return negate(textOf(getWhatToCompare(), readable) + ("FORWARD".equalsIgnoreCase(m_searchDirection) ? " FIRST " : " LAST ")
				+ m_nPeriods + " " + m_levelName);
	}
}
