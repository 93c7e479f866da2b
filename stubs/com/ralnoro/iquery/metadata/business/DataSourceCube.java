// Stand-in for the platform's DataSourceCube: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class DataSourceCube {
	private java.lang.Object m_cube;

	public java.lang.Object getCube() {
		return m_cube;
	}
}
