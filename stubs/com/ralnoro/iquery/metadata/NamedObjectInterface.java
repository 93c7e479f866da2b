// Stand-in for the platform's NamedObjectInterface: holds what its callers put in it.
package com.ralnoro.iquery.metadata;

public interface NamedObjectInterface {
	java.lang.String getDescription();

	java.lang.String getLabel();
}
