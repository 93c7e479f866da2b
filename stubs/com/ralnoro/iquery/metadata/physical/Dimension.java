// Stand-in for the platform's Dimension: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Dimension {
	private java.lang.Object m_dimensionType;

	private java.util.List m_hierarchies;

	private java.lang.Object m_owningCube;

	public java.lang.Object getDimensionType() {
		return m_dimensionType;
	}

	public java.util.List getHierarchies() {
		return m_hierarchies;
	}

	public java.lang.Object getOwningCube() {
		return m_owningCube;
	}
}
