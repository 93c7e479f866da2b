// Stand-in for the platform's DataItemRankFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemRankFilter {
	private boolean m_includeTies;

	private int m_rankOrder;

	private java.util.List m_rankQualifiers;

	private int m_rankType;

	private int m_value;

	public int getRankOrder() {
		return m_rankOrder;
	}

	public java.util.List getRankQualifiers() {
		return m_rankQualifiers;
	}

	public int getRankType() {
		return m_rankType;
	}

	public int getValue() {
		return m_value;
	}

	public boolean isIncludeTies() {
		return m_includeTies;
	}
}
