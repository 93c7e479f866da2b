/*
 * Holds two lists of ComponentInfoDTO, components and extProperties. ObjectFactory in this package
 * wraps this bean as the componentMapWIP XML element. Both lists use the same bean type, and
 * nothing here stops an entry from appearing in both.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ComponentMapWIP: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentMapWIP")
public class ComponentMapWIP implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<ComponentInfoDTO> components;
	protected List<ComponentInfoDTO> extProperties;

	/**
	 * Returns a live, never-null list that is created empty on first use, so callers build the map
	 * by adding to it.
	 */
	public List<ComponentInfoDTO> getComponents() {
		if (components == null) {
			components = new ArrayList<ComponentInfoDTO>();
		}
		return this.components;
	}

	public void setComponents(List<ComponentInfoDTO> value) {
		this.components = value;
	}

	public List<ComponentInfoDTO> getExtProperties() {
		if (extProperties == null) {
			extProperties = new ArrayList<ComponentInfoDTO>();
		}
		return this.extProperties;
	}

	public void setExtProperties(List<ComponentInfoDTO> value) {
		this.extProperties = value;
	}
}
