// Stand-in for the platform's QueryConnectionInterface: holds what its callers put in it.
package com.ralnoro.iquery.intelligentquery;

public interface QueryConnectionInterface {
	java.lang.Object retrieveQueryResultMap(java.util.List a0);
}
