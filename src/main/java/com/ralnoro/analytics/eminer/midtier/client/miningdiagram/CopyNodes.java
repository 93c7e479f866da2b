/*
 * Holds a list of CopyNode beans, exposed as the repeated node element of the XML type CopyNodes.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean CopyNodes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopyNodes")
public class CopyNodes implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<CopyNode> node;

	/**
	 * Returns the live list, creating an empty one if the field is null, so callers can append
	 * nodes directly.
	 */
	public List<CopyNode> getNode() {
		if (node == null) {
			node = new ArrayList<CopyNode>();
		}
		return this.node;
	}

	public void setNode(List<CopyNode> value) {
		this.node = value;
	}
}
