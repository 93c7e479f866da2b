// Stand-in for the platform's DataItemActionType: the actions (sort, usage, format, rank) a data item may support.
package com.ralnoro.iquery.metadata.business;

public enum DataItemActionType {
	OTHER_FORMAT, SORT_ASCENDING, SORT_DESCENDING, SORT_HIERARCHICAL_ASCENDING, SORT_HIERARCHICAL_DESCENDING, SORT_NONE, STEP_RANK, USAGE_AGGREGATE, USAGE_CATEGORY, USAGE_DETAIL;

	/** The name under which the action is saved. */
	public String getPersistentForm() {
		return name();
	}

	boolean isSort() {
		return name().startsWith("SORT_");
	}

	boolean isUsage() {
		return name().startsWith("USAGE_");
	}
}
