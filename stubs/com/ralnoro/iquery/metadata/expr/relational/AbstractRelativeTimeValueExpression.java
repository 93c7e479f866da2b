// Stand-in for the platform's AbstractRelativeTimeValueExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr.relational;

public class AbstractRelativeTimeValueExpression {

}
