// Stand-in for the platform's MetadataTreeNode: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class MetadataTreeNode {
	private java.util.List<com.ralnoro.storage.vr.dto.MetadataTreeNode> m_children;

	private java.lang.String m_label;

	public java.util.List<com.ralnoro.storage.vr.dto.MetadataTreeNode> getChildren() {
		return m_children;
	}

	public java.lang.String getLabel() {
		return m_label;
	}
}
