/*
 * Base bean holding the name, display name, description and resource name of a column.
 * ColumnDescriptorDTO extends it, so these four fields come first in the subtype's XML.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ColumnInfoDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnInfoDTO")
public class ColumnInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four are plain references with no defaults or checks, so each stays null until a setter
	 * or the unmarshaller fills it.
	 */
	protected String name;
	protected String displayName;
	protected String description;
	protected String resourceName;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String value) {
		this.displayName = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String value) {
		this.resourceName = value;
	}
}
