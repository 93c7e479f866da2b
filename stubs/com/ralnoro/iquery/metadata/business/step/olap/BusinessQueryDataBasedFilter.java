// Stand-in for the platform's BusinessQueryDataBasedFilter: a query step that keeps the tuples of a role whose values compare to values.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class BusinessQueryDataBasedFilter implements StepInterface {
	private final List m_leftExpression;

	public BusinessQueryDataBasedFilter(List leftExpression) {
		m_leftExpression = leftExpression == null ? new ArrayList() : new ArrayList(leftExpression);
	}

	/** The measure and members whose values are compared. */
	public List getLeftExpression() throws MetadataException {
		return m_leftExpression;
	}
}
