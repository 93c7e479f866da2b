/*
 * Bundles a tree's settings with its root node, the single entry point into the TreeNodeDTO
 * hierarchy. ObjectFactory can also wrap the bundle as the treeModelDTO element.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TreeModelDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeModelDTO")
public class TreeModelDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected TreePropertiesDTO treeProperties;
	/**
	 * Unlike the list fields, these object fields are not created lazily: both getters return null
	 * until set.
	 */
	protected TreeNodeDTO root;

	public TreePropertiesDTO getTreeProperties() {
		return treeProperties;
	}

	public void setTreeProperties(TreePropertiesDTO value) {
		this.treeProperties = value;
	}

	public TreeNodeDTO getRoot() {
		return root;
	}

	public void setRoot(TreeNodeDTO value) {
		this.root = value;
	}
}
