// Stand-in for the platform's SimpleConditionalExpression_TestForNull: what IS MISSING.
package com.ralnoro.iquery.metadata.expr.relational;

public class SimpleConditionalExpression_TestForNull extends SimpleConditionalExpression {
	protected Object[] getOperands() {
		return new Object[] { getWhatToCompare() };
	}

	protected String render(boolean readable) {
		return negate(subject(readable) + " IS MISSING");
	}
}
