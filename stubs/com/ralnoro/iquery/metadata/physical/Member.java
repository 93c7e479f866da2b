// Stand-in for the platform's Member: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Member {
	private int m_childrenCardinality;

	private java.util.List m_childrenMembers;

	private java.lang.Object m_expressionType;

	private java.lang.Object m_memberName;

	public int getChildrenCardinality() {
		return m_childrenCardinality;
	}

	public java.util.List getChildrenMembers() {
		return m_childrenMembers;
	}

	public java.lang.Object getExpressionType() {
		return m_expressionType;
	}

	public java.lang.Object getMemberName() {
		return m_memberName;
	}
}
