// Stand-in for the platform's BusinessQueryTotalModeType: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public enum BusinessQueryTotalModeType {
	CUBE_VALUES, VISUAL_VALUES;

}
