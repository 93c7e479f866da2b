// Stand-in for the platform's value retriever search: search criteria joined by an operator.
package com.ralnoro.storage.vr.dto;

import java.util.ArrayList;
import java.util.List;

public class Search {
	private SearchOperatorEnum operator;

	private List<QueryItemSearchCriteria> searchCriteriaList = new ArrayList<QueryItemSearchCriteria>();

	public SearchOperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(SearchOperatorEnum operator) {
		this.operator = operator;
	}

	public List<QueryItemSearchCriteria> getSearchCriteriaList() {
		return searchCriteriaList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show here.
	 */
	public void setSearchCriteriaList(List<QueryItemSearchCriteria> searchCriteriaList) {
		this.searchCriteriaList = searchCriteriaList;
	}
}
