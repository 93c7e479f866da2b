// Stand-in for the platform's value retriever search criterion: compares a query item with a value by an operator.
package com.ralnoro.storage.vr.dto;

public class QueryItemSearchCriteria {
	private QueryItem leftExpression;

	private SearchOperatorEnum operator;

	private Object rightExpression;

	private boolean caseSensitive;

	public QueryItem getLeftExpression() {
		return leftExpression;
	}

	public void setLeftExpression(QueryItem leftExpression) {
		this.leftExpression = leftExpression;
	}

	public SearchOperatorEnum getOperator() {
		return operator;
	}

	public void setOperator(SearchOperatorEnum operator) {
		this.operator = operator;
	}

	public Object getRightExpression() {
		return rightExpression;
	}

	public void setRightExpression(Object rightExpression) {
		this.rightExpression = rightExpression;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}
}
