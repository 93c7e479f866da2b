// Stand-in for the platform's Expression: holds what its callers put in it.
package com.ralnoro.storage.simplesqlmodel;

public class Expression {
	private java.util.List m_operands;

	private com.ralnoro.storage.simplesqlmodel.OperatorInterface m_operator;

	public java.util.List getOperands() {
		return m_operands;
	}

	public com.ralnoro.storage.simplesqlmodel.OperatorInterface getOperator() {
		return m_operator;
	}
}
