// Stand-in for the platform's simple SQL multi-value operators: where clause operators applied to each of several values, known by name.
package com.ralnoro.storage.simplesqlmodel;

public class MultiValueFormattedOperator implements OperatorInterface {
	public static final MultiValueFormattedOperator CONTAINS_OPERATOR = new MultiValueFormattedOperator("CONTAINS_OPERATOR");

	public static final MultiValueFormattedOperator DATE_EQUAL_OPERATOR = new MultiValueFormattedOperator("DATE_EQUAL_OPERATOR");

	public static final MultiValueFormattedOperator DATE_GREATER_THAN_EQUAL_OPERATOR = new MultiValueFormattedOperator("DATE_GREATER_THAN_EQUAL_OPERATOR");

	public static final MultiValueFormattedOperator DATE_GREATER_THAN_OPERATOR = new MultiValueFormattedOperator("DATE_GREATER_THAN_OPERATOR");

	public static final MultiValueFormattedOperator DATE_LESS_THAN_EQUAL_OPERATOR = new MultiValueFormattedOperator("DATE_LESS_THAN_EQUAL_OPERATOR");

	public static final MultiValueFormattedOperator DATE_LESS_THAN_OPERATOR = new MultiValueFormattedOperator("DATE_LESS_THAN_OPERATOR");

	public static final MultiValueFormattedOperator DATE_NOT_EQUAL_OPERATOR = new MultiValueFormattedOperator("DATE_NOT_EQUAL_OPERATOR");

	public static final MultiValueFormattedOperator GREATER_THAN_EQUAL_OPERATOR = new MultiValueFormattedOperator("GREATER_THAN_EQUAL_OPERATOR");

	public static final MultiValueFormattedOperator GREATER_THAN_OPERATOR = new MultiValueFormattedOperator("GREATER_THAN_OPERATOR");

	public static final MultiValueFormattedOperator LESS_THAN_EQUAL_OPERATOR = new MultiValueFormattedOperator("LESS_THAN_EQUAL_OPERATOR");

	public static final MultiValueFormattedOperator LESS_THAN_OPERATOR = new MultiValueFormattedOperator("LESS_THAN_OPERATOR");

	public static final MultiValueFormattedOperator LIKE_OPERATOR = new MultiValueFormattedOperator("LIKE_OPERATOR");

	public static final MultiValueFormattedOperator NOT_EQUAL_OPERATOR = new MultiValueFormattedOperator("NOT_EQUAL_OPERATOR");

	private final String name;
	private MultiValueFormattedOperator(String name) {
		this.name = name;
	}
	public String toString() {
		return name;
	}
}
