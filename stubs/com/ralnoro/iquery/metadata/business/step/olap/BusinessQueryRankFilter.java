// Stand-in for the platform's BusinessQueryRankFilter: a query step that keeps the top or bottom tuples of a role.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class BusinessQueryRankFilter implements StepInterface {
	private final List m_rankQualifiers;

	public BusinessQueryRankFilter(List rankQualifiers) {
		m_rankQualifiers = rankQualifiers == null ? new ArrayList() : new ArrayList(rankQualifiers);
	}

	/** The measure and members the ranking is computed over. */
	public List getRankQualifiers() throws MetadataException {
		return m_rankQualifiers;
	}
}
