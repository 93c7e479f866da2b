// Stand-in for the platform's simple SQL operators: the operators of a where clause expression, known by name.
package com.ralnoro.storage.simplesqlmodel;

public class FormattedOperator implements OperatorInterface {
	public static final FormattedOperator ALL_OPERATOR = new FormattedOperator("ALL_OPERATOR");

	public static final FormattedOperator AND_OPERATOR = new FormattedOperator("AND_OPERATOR");

	public static final FormattedOperator ANY_OPERATOR = new FormattedOperator("ANY_OPERATOR");

	public static final FormattedOperator AVG_OPERATOR = new FormattedOperator("AVG_OPERATOR");

	public static final FormattedOperator BETWEEN_OPERATOR = new FormattedOperator("BETWEEN_OPERATOR");

	public static final FormattedOperator BETWEEN_OPERATOR_EXCLUSIVE = new FormattedOperator("BETWEEN_OPERATOR_EXCLUSIVE");

	public static final FormattedOperator CONTAINS_OPERATOR = new FormattedOperator("CONTAINS_OPERATOR");

	public static final FormattedOperator GREATER_THAN_DATE_END_OPERATOR = new FormattedOperator("GREATER_THAN_DATE_END_OPERATOR");

	public static final FormattedOperator GREATER_THAN_EQUAL_DATE_START_OPERATOR = new FormattedOperator("GREATER_THAN_EQUAL_DATE_START_OPERATOR");

	public static final FormattedOperator GREATER_THAN_EQUAL_OPERATOR = new FormattedOperator("GREATER_THAN_EQUAL_OPERATOR");

	public static final FormattedOperator GREATER_THAN_OPERATOR = new FormattedOperator("GREATER_THAN_OPERATOR");

	public static final FormattedOperator IN_OPERATOR = new FormattedOperator("IN_OPERATOR");

	public static final FormattedOperator IS_NULL_OPERATOR = new FormattedOperator("IS_NULL_OPERATOR");

	public static final FormattedOperator LESS_THAN_DATE_START_OPERATOR = new FormattedOperator("LESS_THAN_DATE_START_OPERATOR");

	public static final FormattedOperator LESS_THAN_EQUAL_OPERATOR = new FormattedOperator("LESS_THAN_EQUAL_OPERATOR");

	public static final FormattedOperator LESS_THAN_OPERATOR = new FormattedOperator("LESS_THAN_OPERATOR");

	public static final FormattedOperator LIKE_OPERATOR = new FormattedOperator("LIKE_OPERATOR");

	public static final FormattedOperator NOT_BETWEEN_OPERATOR = new FormattedOperator("NOT_BETWEEN_OPERATOR");

	public static final FormattedOperator NOT_BETWEEN_OPERATOR_INCLUSIVE = new FormattedOperator("NOT_BETWEEN_OPERATOR_INCLUSIVE");

	public static final FormattedOperator NOT_EQUAL_OPERATOR = new FormattedOperator("NOT_EQUAL_OPERATOR");

	public static final FormattedOperator NOT_OPERATOR = new FormattedOperator("NOT_OPERATOR");

	public static final FormattedOperator OR_OPERATOR = new FormattedOperator("OR_OPERATOR");

	public static final FormattedOperator PUT_OPERATOR = new FormattedOperator("PUT_OPERATOR");

	public static final FormattedOperator SOME_OPERATOR = new FormattedOperator("SOME_OPERATOR");

	public static final FormattedOperator TRIM_OPERATOR = new FormattedOperator("TRIM_OPERATOR");

	public static final FormattedOperator UPCASE_OPERATOR = new FormattedOperator("UPCASE_OPERATOR");

	private final String name;
	private FormattedOperator(String name) {
		this.name = name;
	}
	public String toString() {
		return name;
	}
}
