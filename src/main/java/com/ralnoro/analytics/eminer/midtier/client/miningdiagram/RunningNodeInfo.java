/*
 * Holds the state of one node in a running diagram as four strings (id, status, grid id and pid),
 * bound to XML by field. None of them is checked or parsed here, and each is null until set.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RunningNodeInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunningNodeInfo")
public class RunningNodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String status;
	protected String gridId;
	protected String pid;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getGridId() {
		return gridId;
	}

	public void setGridId(String value) {
		this.gridId = value;
	}

	/**
	 * The accessors are named PID while the field is pid; with field access JAXB names the XML
	 * element after the field, not after these methods.
	 */
	public String getPID() {
		return pid;
	}

	public void setPID(String value) {
		this.pid = value;
	}
}
