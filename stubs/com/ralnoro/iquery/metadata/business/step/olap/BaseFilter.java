// Stand-in for the platform's BaseFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class BaseFilter {
	private int m_actionType;

	public void setActionType(int a0) {
		m_actionType = a0;
	}
}
