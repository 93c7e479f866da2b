// Stand-in for the platform's Level: holds what its callers put in it.
package com.ralnoro.rpf.data;

public class Level {
	private java.lang.Object m_dimension;

	private java.lang.Object m_hierarchy;

	private java.lang.Object m_level;

	public java.lang.Object getDimension() {
		return m_dimension;
	}

	public java.lang.Object getHierarchy() {
		return m_hierarchy;
	}

	public java.lang.Object getLevel() {
		return m_level;
	}
}
