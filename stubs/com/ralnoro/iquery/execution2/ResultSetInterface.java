// Stand-in for the platform's ResultSetInterface: holds what its callers put in it.
package com.ralnoro.iquery.execution2;

public interface ResultSetInterface {
	java.lang.Object close();

	java.lang.Object getResultSet();
}
