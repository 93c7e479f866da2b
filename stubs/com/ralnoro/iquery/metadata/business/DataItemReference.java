// Stand-in for the platform's DataItemReference: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class DataItemReference {
	private java.lang.Object m_baseDataItem;

	private boolean m_equivalentToParent;

	public java.lang.Object getBaseDataItem() {
		return m_baseDataItem;
	}

	public boolean isEquivalentToParent() {
		return m_equivalentToParent;
	}
}
