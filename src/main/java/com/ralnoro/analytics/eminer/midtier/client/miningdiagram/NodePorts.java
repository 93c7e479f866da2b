/*
 * Holds the list of EMNodePort entries for one side of an EMNode, and serves as the type of both
 * its importPorts and exportPorts.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodePorts: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodePorts")
public class NodePorts implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<EMNodePort> port;

	/**
	 * Creates the list on first access and returns it live, so ports the caller adds belong to
	 * this object in the order they were added.
	 */
	public List<EMNodePort> getPort() {
		if (port == null) {
			port = new ArrayList<EMNodePort>();
		}
		return this.port;
	}

	public void setPort(List<EMNodePort> value) {
		this.port = value;
	}
}
