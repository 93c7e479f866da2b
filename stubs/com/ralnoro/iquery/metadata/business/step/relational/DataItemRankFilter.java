// Stand-in for the platform's relational DataItemRankFilter: a step that keeps the rows with the top or bottom N values.
package com.ralnoro.iquery.metadata.business.step.relational;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class DataItemRankFilter implements StepInterface {
	private final int m_rankType;

	private final int m_rankOrder;

	private final int m_value;

	private final boolean m_includeTies;

	public DataItemRankFilter(int rankType, int rankOrder, int value, boolean includeTies) {
		m_rankType = rankType;
		m_rankOrder = rankOrder;
		m_value = value;
		m_includeTies = includeTies;
	}

	public int getRankType() {
		return m_rankType;
	}

	public int getRankOrder() {
		return m_rankOrder;
	}

	public int getValue() {
		return m_value;
	}

	public boolean isIncludeTies() {
		return m_includeTies;
	}
}
