// Stand-in for the platform's DataItemNavigationFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemNavigationFilter {
	private java.lang.Object m_navigationFilterType;

	private java.lang.Object m_navigationName;

	public java.lang.Object getNavigationFilterType() {
		return m_navigationFilterType;
	}

	public java.lang.Object getNavigationName() {
		return m_navigationName;
	}
}
