// Stand-in for the platform's ConditionalRelationType: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public enum ConditionalRelationType {
	AND, OR;
	private java.lang.Object m_persistentForm;

	public java.lang.Object getPersistentForm() {
		return m_persistentForm;
	}
}
