// Stand-in for the platform's BusinessQueryTotalLocationType: where totals are placed (bottom/right or top/left).
package com.ralnoro.iquery.metadata.business;

public enum BusinessQueryTotalLocationType {
	TOTAL_ROW_BOTTOM_COLUMN_RIGHT, TOTAL_TOTAL_ROW_TOP_COLUMN_LEFT;
}
