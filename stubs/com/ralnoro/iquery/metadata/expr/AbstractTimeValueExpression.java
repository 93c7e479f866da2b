// Stand-in for the platform's AbstractTimeValueExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class AbstractTimeValueExpression {
	private java.lang.Object m_explicitDoubleValue;

	private java.lang.Object m_value;

	public java.lang.Object getExplicitDoubleValue() {
		return m_explicitDoubleValue;
	}

	public java.lang.Object getValue() {
		return m_value;
	}

	public void setExplicitDoubleValue(java.lang.Double a0) {
		m_explicitDoubleValue = (java.lang.Object) (Object) a0;
	}

	public void setValue(java.util.Date a0) {
		m_value = (java.lang.Object) (Object) a0;
	}
}
