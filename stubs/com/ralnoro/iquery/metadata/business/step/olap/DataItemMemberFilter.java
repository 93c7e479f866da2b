// Stand-in for the platform's DataItemMemberFilter: a step that keeps (or drops) the named members.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

public class DataItemMemberFilter extends BaseFilter {
	private List m_memberNames = new ArrayList();

	private boolean m_negated;

	private int m_memberFilterType;

	public List getMemberNames() {
		return m_memberNames;
	}

	public void setMemberNames(List names) {
		m_memberNames = names == null ? new ArrayList() : new ArrayList(names);
	}

	public boolean isNegated() {
		return m_negated;
	}

	public void setIsNegated(boolean negated) {
		m_negated = negated;
	}

	public void setMemberFilterType(int type) {
		m_memberFilterType = type;
	}
}
