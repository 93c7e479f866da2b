// Stand-in for the platform's Search: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class Search {
	private java.lang.Object m_operator;

	private java.lang.Object m_searchCriteriaList;

	public java.lang.Object getOperator() {
		return m_operator;
	}

	public java.lang.Object getSearchCriteriaList() {
		return m_searchCriteriaList;
	}

	public void setOperator(com.ralnoro.storage.vr.dto.SearchOperatorEnum a0) {
		m_operator = (java.lang.Object) (Object) a0;
	}

	public void setSearchCriteriaList(java.util.List<com.ralnoro.storage.vr.dto.QueryItemSearchCriteria> a0) {
		m_searchCriteriaList = (java.lang.Object) (Object) a0;
	}
}
