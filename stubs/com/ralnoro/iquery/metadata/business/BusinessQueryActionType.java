// Stand-in for the platform's BusinessQueryActionType: the actions (result items, sorting, totals, query properties) a query may support.
package com.ralnoro.iquery.metadata.business;

public enum BusinessQueryActionType {
	PROPERTY_RETURN_DISTINCT_VALUES, PROPERTY_RETURN_UNFORMATTED_DATA, RESULT_ITEM, SORT_ASCENDING, SORT_CRITERIA, SORT_DESCENDING, SORT_HIERARCHICAL_ASCENDING, SORT_HIERARCHICAL_DESCENDING, SORT_NONE, TOTAL;
}
