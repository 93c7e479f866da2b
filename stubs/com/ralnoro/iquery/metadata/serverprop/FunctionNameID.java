// Stand-in for the platform's FunctionNameID: holds what its callers put in it.
package com.ralnoro.iquery.metadata.serverprop;

public enum FunctionNameID {
	CONTAINS, LIKE, PUT, STRIP, UPCASE;

}
