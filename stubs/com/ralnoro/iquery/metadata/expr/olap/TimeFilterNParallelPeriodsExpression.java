// Stand-in for the platform's TimeFilterNParallelPeriodsExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr.olap;

public class TimeFilterNParallelPeriodsExpression {

}
