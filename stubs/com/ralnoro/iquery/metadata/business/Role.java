// Stand-in for the platform's Role: where a result item of a query is placed.
package com.ralnoro.iquery.metadata.business;

public enum Role {
	BACKGROUND, COLUMN, HIDDEN, PAGE, ROW;
}
