// Stand-in for the platform's NamedObjectInterface: an object of a business model that has a label and a description.
package com.ralnoro.iquery.metadata;

public interface NamedObjectInterface {
	String getLabel();

	String getDescription();
}
