// Stand-in for the platform's DataItemActionType: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public enum DataItemActionType {
	OTHER_FORMAT, SORT_ASCENDING, SORT_DESCENDING, SORT_HIERARCHICAL_ASCENDING, SORT_HIERARCHICAL_DESCENDING, SORT_NONE, STEP_RANK, USAGE_AGGREGATE, USAGE_CATEGORY, USAGE_DETAIL;
	private java.lang.Object m_persistentForm;

	public java.lang.Object getPersistentForm() {
		return m_persistentForm;
	}
}
