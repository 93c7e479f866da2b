// Stand-in for the platform's BusinessQueryTotalLocationType: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public enum BusinessQueryTotalLocationType {
	TOTAL_ROW_BOTTOM_COLUMN_RIGHT, TOTAL_TOTAL_ROW_TOP_COLUMN_LEFT;

}
