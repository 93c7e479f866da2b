// Stand-in for the platform's DataItemRankFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.relational;

public class DataItemRankFilter {
	private boolean m_includeTies;

	private java.lang.Object m_rankOrder;

	private java.lang.Object m_rankType;

	private java.lang.Object m_value;

	public java.lang.Object getRankOrder() {
		return m_rankOrder;
	}

	public java.lang.Object getRankType() {
		return m_rankType;
	}

	public java.lang.Object getValue() {
		return m_value;
	}

	public boolean isIncludeTies() {
		return m_includeTies;
	}
}
