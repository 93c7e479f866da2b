// Stand-in for the platform's information-service filter condition: an attribute, a comparison and a value.
package com.ralnoro.services.information;

public class FilterComponent {

	/** Comparison code: the attribute equals the value. */
	public static final int EQUALS = 0;

	private final String attribute;
	private final int comparison;
	private final String value;

	public FilterComponent(String attribute, int comparison, String value) {
		this.attribute = attribute;
		this.comparison = comparison;
		this.value = value;
	}

	public String getAttribute() {
		return attribute;
	}

	public int getComparison() {
		return comparison;
	}

	public String getValue() {
		return value;
	}

	/** True when the given attribute value satisfies this condition (comparison 0: equal, otherwise contains). */
	public boolean matches(String actual) {
		if (actual == null) {
			return value == null;
		}
		if (comparison == EQUALS) {
			return actual.equals(value);
		}
		return value != null && actual.contains(value);
	}
}
