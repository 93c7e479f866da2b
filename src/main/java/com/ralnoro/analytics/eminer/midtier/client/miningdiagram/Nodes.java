/*
 * Wraps the list of EMNode entries that a Layout holds in its nodes field and that ObjectFactory
 * can emit as a nodes element.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean Nodes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Nodes")
public class Nodes implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<EMNode> node;

	/**
	 * Never returns null, so to callers of this getter a list that was never set looks the same as
	 * an empty one.
	 */
	public List<EMNode> getNode() {
		if (node == null) {
			node = new ArrayList<EMNode>();
		}
		return this.node;
	}

	public void setNode(List<EMNode> value) {
		this.node = value;
	}
}
