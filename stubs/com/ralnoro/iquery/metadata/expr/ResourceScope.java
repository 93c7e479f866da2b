// Stand-in for the platform's ResourceScope: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public enum ResourceScope {
	BUSINESS_AND_PHYSICAL_SCOPE, BUSINESS_SCOPE, PHYSICAL_SCOPE;

}
