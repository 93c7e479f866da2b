// Stand-in for the platform's SearchCriteria: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public class SearchCriteria {
	private java.lang.Object m_operator;

	private java.lang.Object m_textToMatch;

	public java.lang.Object getOperator() {
		return m_operator;
	}

	public java.lang.Object getTextToMatch() {
		return m_textToMatch;
	}
}
