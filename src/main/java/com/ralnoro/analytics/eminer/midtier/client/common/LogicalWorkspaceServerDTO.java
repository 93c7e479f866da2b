/*
 * Describes one entry of LogicalWorkspaceServers: strings that identify the entry and its server
 * context, a command string, and two name/value lists. JAXB binds the fields directly and Java
 * serialization checks the serialVersionUID, so field names and types belong to both wire formats.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean LogicalWorkspaceServerDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogicalWorkspaceServerDTO")
public class LogicalWorkspaceServerDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String id;
	/**
	 * Holds NameValuePair items in insertion order; duplicate names are kept, so a lookup by name
	 * has to scan the list.
	 */
	protected List<NameValuePair> extendedAttributes;
	protected List<NameValuePair> hostPorts;
	protected String serverContextName;
	protected String command;
	protected String serverContextId;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Never returns null: a null field is replaced by a new empty list that is stored and
	 * returned, so changes made to it stay in the bean.
	 */
	public List<NameValuePair> getExtendedAttributes() {
		if (extendedAttributes == null) {
			extendedAttributes = new ArrayList<NameValuePair>();
		}
		return this.extendedAttributes;
	}

	public void setExtendedAttributes(List<NameValuePair> value) {
		this.extendedAttributes = value;
	}

	public List<NameValuePair> getHostPorts() {
		if (hostPorts == null) {
			hostPorts = new ArrayList<NameValuePair>();
		}
		return this.hostPorts;
	}

	/**
	 * Stores the given reference; passing null makes the next getHostPorts call start a fresh
	 * empty list.
	 */
	public void setHostPorts(List<NameValuePair> value) {
		this.hostPorts = value;
	}

	public String getServerContextName() {
		return serverContextName;
	}

	public void setServerContextName(String value) {
		this.serverContextName = value;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String value) {
		this.command = value;
	}

	public String getServerContextId() {
		return serverContextId;
	}

	public void setServerContextId(String value) {
		this.serverContextId = value;
	}
}
