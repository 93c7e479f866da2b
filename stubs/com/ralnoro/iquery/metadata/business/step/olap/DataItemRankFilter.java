// Stand-in for the platform's OLAP DataItemRankFilter: a step that keeps the top or bottom N members by measure values.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

public class DataItemRankFilter extends BaseFilter {
	private final int m_rankType;

	private final int m_rankOrder;

	private final int m_value;

	private final boolean m_includeTies;

	private final List m_rankQualifiers;

	public DataItemRankFilter(int rankType, int rankOrder, int value, boolean includeTies, List rankQualifiers) {
		m_rankType = rankType;
		m_rankOrder = rankOrder;
		m_value = value;
		m_includeTies = includeTies;
		m_rankQualifiers = rankQualifiers == null ? new ArrayList() : new ArrayList(rankQualifiers);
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

	/** The measure and members the ranking is computed over. */
	public List getRankQualifiers() {
		return m_rankQualifiers;
	}
}
