// Stand-in for the platform's attribute type: the label and JDBC type (java.sql.Types) of an entity attribute.
package com.ralnoro.entities;

public class AttributeType {
	private final String label;

	private final int jdbcType;

	public AttributeType(String label, int jdbcType) {
		this.label = label;
		this.jdbcType = jdbcType;
	}

	public String toString() {
		return label;
	}
}
