// Stand-in for the platform's DataItemNavigationFilter: a step made by navigating (drilling) to a member.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemNavigationFilter extends BaseFilter {
	private final int m_navigationFilterType;

	private final String m_navigationName;

	public DataItemNavigationFilter(int navigationFilterType, String navigationName) {
		m_navigationFilterType = navigationFilterType;
		m_navigationName = navigationName;
	}

	public int getNavigationFilterType() {
		return m_navigationFilterType;
	}

	/** The unique name of the member navigated to. */
	public String getNavigationName() {
		return m_navigationName;
	}
}
