// Stand-in for the platform's ResourceAwareStringExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class ResourceAwareStringExpression {
	private int m_expressionType;

	public int getExpressionType() {
		return m_expressionType;
	}

	public java.lang.Object getResources(java.lang.Class<com.ralnoro.iquery.metadata.business.BusinessModelResource> a0, int a1) {
		return null;
	}
}
