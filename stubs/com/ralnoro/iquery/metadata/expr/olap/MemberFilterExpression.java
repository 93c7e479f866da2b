// Stand-in for the platform's MemberFilterExpression: an OLAP condition that keeps the named members of a data item.
package com.ralnoro.iquery.metadata.expr.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class MemberFilterExpression extends ConditionalExpression {
	private ExpressionInterface m_whatToCompare;

	private List m_memberNames = new ArrayList();

	public ExpressionInterface getWhatToCompare() {
		return m_whatToCompare;
	}

	public void setWhatToCompare(ExpressionInterface expression) {
		m_whatToCompare = expression;
	}

	/** The unique names of the kept members. */
	public List getMemberNames() {
		return m_memberNames;
	}

	public void setMemberNames(List names) {
		m_memberNames = names == null ? new ArrayList() : new ArrayList(names);
	}

	/** Sets the members, which are members of the given data item, and compares that item. */
	public void setMemberNames(List names, DataItem dataItem) throws MetadataException {
		if (dataItem == null) {
			throw new MetadataException("No data item for the members.");
		}
		setMemberNames(names);
		m_whatToCompare = dataItem;
	}

	protected Object[] getOperands() {
		return new Object[] { m_whatToCompare };
	}

	protected String render(boolean readable) {
		return negate(textOf(m_whatToCompare, readable) + " IN {" + textOf(m_memberNames, readable) + "}");
	}
}
