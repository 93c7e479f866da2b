// Stand-in for the platform's BusinessQueryTotalModeType: whether OLAP totals are the cube's values or totals of the visible values.
package com.ralnoro.iquery.metadata.business;

public enum BusinessQueryTotalModeType {
	CUBE_VALUES, VISUAL_VALUES;
}
