// Stand-in for the platform's MetadataEntityInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface MetadataEntityInterface {
	java.lang.String getLabel();

	java.lang.Object getUniqueName();
}
