// Stand-in for the platform's ComparisonOperator: the operators of a comparison, with their symbols.
package com.ralnoro.iquery.metadata.expr;

public enum ComparisonOperator {
	COMPARE_EQ("="), COMPARE_GE(">="), COMPARE_GT(">"), COMPARE_LE("<="), COMPARE_LT("<"), COMPARE_NEQ("^=");

	private final String m_symbol;

	private ComparisonOperator(String symbol) {
		m_symbol = symbol;
	}

	public String toString() {
		return m_symbol;
	}
}
