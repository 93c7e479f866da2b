// Stand-in for the platform's AttributeTypeFactory: holds what its callers put in it.
package com.ralnoro.entities;

public class AttributeTypeFactory {
	public static final java.lang.Object STRING_ATTRIBUTE_TYPE = null;
}
