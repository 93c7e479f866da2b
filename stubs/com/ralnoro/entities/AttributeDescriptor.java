// Stand-in for the platform's attribute description: holds an attribute's name, type, default value and description.
package com.ralnoro.entities;

import java.util.Locale;

public class AttributeDescriptor implements AttributeDescriptorInterface {
	private final String name;

	private final AttributeType type;

	private final Object defaultValue;

	private final String description;

	public AttributeDescriptor(String name, AttributeType type, Object defaultValue, String description) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public Object getDefault() {
		return defaultValue;
	}

	/** The description; it is not translated. */
	public String getDescription(Locale locale) {
		return description;
	}
}
