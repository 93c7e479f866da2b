// Stand-in for the platform's FunctionNameID: the server functions a query may call.
package com.ralnoro.iquery.metadata.serverprop;

public enum FunctionNameID {
	CONTAINS, LIKE, PUT, STRIP, UPCASE;
}
