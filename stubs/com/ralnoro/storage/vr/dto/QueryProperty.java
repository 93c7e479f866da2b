// Stand-in for the platform's QueryProperty: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class QueryProperty {
	private java.lang.String m_name;

	private java.lang.Object m_value;

	public java.lang.String getName() {
		return m_name;
	}

	public java.lang.Object getValue() {
		return m_value;
	}

	public void setName(java.lang.String a0) {
		m_name = a0;
	}

	public void setValue(java.lang.String a0) {
		m_value = (java.lang.Object) (Object) a0;
	}
}
