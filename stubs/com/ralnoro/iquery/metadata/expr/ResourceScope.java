// Stand-in for the platform's ResourceScope: which resources the text of an expression may name.
package com.ralnoro.iquery.metadata.expr;

public enum ResourceScope {
	BUSINESS_AND_PHYSICAL_SCOPE, BUSINESS_SCOPE, PHYSICAL_SCOPE;
}
