// Stand-in for the platform's value shapes: how a value provider returns its values (a list, a tree, or a tree then a list).
package com.ralnoro.storage.valueprovider;

public enum ValueType {
	LIST, TREE, TREETHENLIST;

}
