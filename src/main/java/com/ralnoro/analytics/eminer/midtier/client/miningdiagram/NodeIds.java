/*
 * Carries a list of node ids as plain strings, bound to XML field by field.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeIds: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeIds")
public class NodeIds implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<String> node;

	/**
	 * Never returns null. Order and duplicates are kept exactly as added, because the backing
	 * ArrayList neither sorts nor removes duplicates.
	 */
	public List<String> getNode() {
		if (node == null) {
			node = new ArrayList<String>();
		}
		return this.node;
	}

	public void setNode(List<String> value) {
		this.node = value;
	}
}
