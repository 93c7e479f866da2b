// Stand-in for the platform's BaseFilter: an OLAP filter step with its action type (0 keeps the matching members, 1 removes them).
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;

public abstract class BaseFilter implements StepFilterInterface {
	private int m_actionType;

	public int getActionType() {
		return m_actionType;
	}

	public void setActionType(int actionType) {
		m_actionType = actionType;
	}
}
