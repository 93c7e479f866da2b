// Stand-in for the platform's Column: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Column {
	private int m_expressionType;

	private java.lang.Object m_sasFormat;

	public int getExpressionType() {
		return m_expressionType;
	}

	public java.lang.Object getSasFormat() {
		return m_sasFormat;
	}
}
