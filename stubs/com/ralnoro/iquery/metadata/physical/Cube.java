// Stand-in for the platform's Cube: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Cube {
	private java.lang.Object m_dimensions;

	public java.lang.Object getDimensions() {
		return m_dimensions;
	}
}
