// Stand-in for the platform's attribute types: the common attribute types.
package com.ralnoro.entities;

import java.sql.Types;

public final class AttributeTypeFactory {
	public static final AttributeType STRING_ATTRIBUTE_TYPE = new AttributeType("String", Types.VARCHAR);

	private AttributeTypeFactory() {
	}
}
