/*
 * Holds four string properties for a mining result (name, description, parent folder and WebDAV
 * URL), each null until set, and JAXB maps the fields themselves rather than the accessors.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningResultRegisterAttribute: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultRegisterAttribute")
public class MiningResultRegisterAttribute implements Serializable {

	/**
	 * Fixed serialization version: changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String description;
	protected String parentFolder;
	protected String webDavUrl;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(String value) {
		this.parentFolder = value;
	}

	public String getWebDavUrl() {
		return webDavUrl;
	}

	public void setWebDavUrl(String value) {
		this.webDavUrl = value;
	}
}
