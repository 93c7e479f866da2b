// Stand-in for the platform's Hierarchy: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Hierarchy {
	private java.lang.Object m_hierarchyCaption;

	private java.lang.Object m_hierarchyUniqueName;

	private java.util.List m_levels;

	private java.lang.Object m_owningDimension;

	public java.lang.Object getHierarchyCaption() {
		return m_hierarchyCaption;
	}

	public java.lang.Object getHierarchyUniqueName() {
		return m_hierarchyUniqueName;
	}

	public java.util.List getLevels() {
		return m_levels;
	}

	public java.lang.Object getOwningDimension() {
		return m_owningDimension;
	}
}
