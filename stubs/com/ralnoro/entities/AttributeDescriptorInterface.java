// Stand-in for the platform's attribute description: the name, localized description and default value of an entity attribute.
package com.ralnoro.entities;

import java.util.Locale;

public interface AttributeDescriptorInterface {
	String getName();

	String getDescription(Locale locale);

	Object getDefault();
}
