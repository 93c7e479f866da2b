/*
 * Extends the EnterpriseMinerException bean by adding a server name and a list of domain strings
 * to the inherited message and id, all bound by field as the XML type MissingIdentityException.
 */
package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MissingIdentityException: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MissingIdentityException")
public class MissingIdentityException extends EnterpriseMinerException {

	private static final long serialVersionUID = 1L;

	protected String serverName;
	protected List<String> domains;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String value) {
		this.serverName = value;
	}

	/**
	 * Replaces a null list with a new empty one, so callers can add domains to the returned list
	 * without calling the setter.
	 */
	public List<String> getDomains() {
		if (domains == null) {
			domains = new ArrayList<String>();
		}
		return this.domains;
	}

	public void setDomains(List<String> value) {
		this.domains = value;
	}
}
