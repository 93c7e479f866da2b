/*
 * Records a link from one node string to another, fromNode and toNode, bound by field as the XML
 * type Connection.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean Connection: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connection")
public class Connection implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither end is validated; each field holds whatever string its setter received, including
	 * null.
	 */
	protected String fromNode;
	protected String toNode;

	public String getFromNode() {
		return fromNode;
	}

	public void setFromNode(String value) {
		this.fromNode = value;
	}

	public String getToNode() {
		return toNode;
	}

	public void setToNode(String value) {
		this.toNode = value;
	}
}
