// Stand-in for the platform's AttributeDescriptorInterface: holds what its callers put in it.
package com.ralnoro.entities;

public interface AttributeDescriptorInterface {
	java.lang.Object getDefault();

	java.lang.String getDescription(java.util.Locale a0);

	java.lang.String getName();
}
