/*
 * Groups the node ids of a run into four NodeIds holders, one each for running, completed, failed
 * and cancelled nodes, bound to XML field by field. Nothing links the four holders, so nothing
 * here stops an id from appearing in more than one, and any holder left unset is null.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RunStatusNodes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunStatusNodes")
public class RunStatusNodes implements Serializable {

	private static final long serialVersionUID = 1L;

	protected NodeIds running;
	protected NodeIds completed;
	protected NodeIds failed;
	protected NodeIds cancelled;

	public NodeIds getRunning() {
		return running;
	}

	public void setRunning(NodeIds value) {
		this.running = value;
	}

	public NodeIds getCompleted() {
		return completed;
	}

	public void setCompleted(NodeIds value) {
		this.completed = value;
	}

	public NodeIds getFailed() {
		return failed;
	}

	public void setFailed(NodeIds value) {
		this.failed = value;
	}

	public NodeIds getCancelled() {
		return cancelled;
	}

	public void setCancelled(NodeIds value) {
		this.cancelled = value;
	}
}
