// Stand-in for the platform's TimeFilterNParallelPeriodsExpression: the same period N periods of a higher level back.
package com.ralnoro.iquery.metadata.expr.olap;

public class TimeFilterNParallelPeriodsExpression extends TimeFilterExpression {
	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare() };
	}

	protected String render(boolean readable) {
		return negate(textOf(getWhatToCompare(), readable) + " PARALLEL PERIODS");
	}
}
