// Stand-in for the platform's LookupValue: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class LookupValue {
	private java.lang.String m_formattedValue;

	private java.lang.Object m_unformattedValue;

	public java.lang.String getFormattedValue() {
		return m_formattedValue;
	}

	public java.lang.Object getUnformattedValue() {
		return m_unformattedValue;
	}
}
