// Stand-in for the platform's value retriever metadata tree node: a labelled node of a metadata tree with its children.
package com.ralnoro.storage.vr.dto;

import java.util.ArrayList;
import java.util.List;

public class MetadataTreeNode {
	private String label;

	private List<MetadataTreeNode> children = new ArrayList<MetadataTreeNode>();

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<MetadataTreeNode> getChildren() {
		return children;
	}
}
