/*
 * Wraps an ordered list of LogicalWorkspaceServerDTO entries so the whole set marshals as one
 * logicalWorkspaceServers element through ObjectFactory.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean LogicalWorkspaceServers: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogicalWorkspaceServers")
public class LogicalWorkspaceServers implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<LogicalWorkspaceServerDTO> logicalWorkspaceServer;

	/**
	 * Creates the list on first call, so callers can add entries without a null check; the
	 * returned list is the one held in the field.
	 */
	public List<LogicalWorkspaceServerDTO> getLogicalWorkspaceServer() {
		if (logicalWorkspaceServer == null) {
			logicalWorkspaceServer = new ArrayList<LogicalWorkspaceServerDTO>();
		}
		return this.logicalWorkspaceServer;
	}

	/**
	 * Replaces the held list with the given reference; a later null check in the getter covers a
	 * null argument.
	 */
	public void setLogicalWorkspaceServer(List<LogicalWorkspaceServerDTO> value) {
		this.logicalWorkspaceServer = value;
	}
}
