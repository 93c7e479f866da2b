// Stand-in for the platform's WhereClause: holds what its callers put in it.
package com.ralnoro.storage.simplesqlmodel;

public class WhereClause {
	private com.ralnoro.storage.simplesqlmodel.OperandInterface m_condition;

	public com.ralnoro.storage.simplesqlmodel.OperandInterface getCondition() {
		return m_condition;
	}

	public java.util.List getReferencedResources(java.lang.Class a0, boolean a1) {
		return null;
	}
}
