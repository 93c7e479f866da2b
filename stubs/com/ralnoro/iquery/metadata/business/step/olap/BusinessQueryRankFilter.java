// Stand-in for the platform's BusinessQueryRankFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class BusinessQueryRankFilter {
	private java.lang.Object m_rankQualifiers;

	public java.lang.Object getRankQualifiers() {
		return m_rankQualifiers;
	}
}
