// Stand-in for the platform's Tuple: holds what its callers put in it.
package com.ralnoro.storage.olap.embedded;

public class Tuple {
	public java.lang.Object addElement(com.ralnoro.storage.olap.embedded.TupleElement a0) {
		return null;
	}
}
