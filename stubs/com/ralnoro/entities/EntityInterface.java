// Stand-in for the platform's entity: a business object described by a set of attributes.
package com.ralnoro.entities;

public interface EntityInterface {
	AttributeDescriptorInterface[] getAttributeDescriptors();
}
