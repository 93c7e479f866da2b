// Stand-in for the platform's value search criteria: the operator ("CONTAINS", "EQUAL", "STARTS WITH", "ENDS WITH", "MATCH PATTERN", "OPERATOR_NOT_EQUAL", "OPERATOR_NOT_CONTAINS") and text a value search matches with.
package com.ralnoro.storage.valueprovider;

public class SearchCriteria {
	private final String operator;

	private final Object textToMatch;

	public SearchCriteria(String operator, Object textToMatch) {
		this.operator = operator;
		this.textToMatch = textToMatch;
	}

	public String getOperator() {
		return operator;
	}

	public Object getTextToMatch() {
		return textToMatch;
	}
}
