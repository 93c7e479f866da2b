// Stand-in for the platform's ConditionalRelationType: how conditions are joined (AND, OR).
package com.ralnoro.iquery.metadata.expr;

public enum ConditionalRelationType {
	AND, OR;

	/** The name under which the relation is saved. */
	public String getPersistentForm() {
		return name();
	}

	/** The relation with the given name (AND when the text names none). */
	public static ConditionalRelationType findType(String text) {
		for (ConditionalRelationType type : values()) {
			if (type.name().equalsIgnoreCase(text == null ? "" : text.trim())) {
				return type;
			}
		}
		return AND;
	}
}
