// Stand-in for the platform's Role: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public enum Role {
	BACKGROUND, COLUMN, HIDDEN, PAGE, ROW;

}
