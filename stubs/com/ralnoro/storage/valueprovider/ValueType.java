// Stand-in for the platform's ValueType: holds what its callers put in it.
package com.ralnoro.storage.valueprovider;

public enum ValueType {
	LIST, TREE, TREETHENLIST;

}
