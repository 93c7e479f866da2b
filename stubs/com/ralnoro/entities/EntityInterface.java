// Stand-in for the platform's EntityInterface: holds what its callers put in it.
package com.ralnoro.entities;

public interface EntityInterface {
	java.lang.Object getAttributeDescriptors();
}
