/*
 * Describes how a diagram is laid out: an orientation string, the Nodes container with its EMNode
 * list, the connections, a run status and free-text notes. DiagramOpenStatus returns one of these
 * together with its open flag.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean Layout: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Layout")
public class Layout implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text, with no set of allowed orientations enforced here.
	 */
	protected String orientation;
	/**
	 * Nodes, RunStatus and Connections are held by reference and stay null until set. A layout
	 * without nodes may therefore carry either null or an empty Nodes, and readers must handle
	 * both.
	 */
	protected Nodes nodes;
	protected RunStatus runStatus;
	protected Connections connections;
	protected String notes;

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String value) {
		this.orientation = value;
	}

	public Nodes getNodes() {
		return nodes;
	}

	public void setNodes(Nodes value) {
		this.nodes = value;
	}

	public RunStatus getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(RunStatus value) {
		this.runStatus = value;
	}

	public Connections getConnections() {
		return connections;
	}

	public void setConnections(Connections value) {
		this.connections = value;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String value) {
		this.notes = value;
	}
}
