package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TimeSelectionDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeSelectionDTO")
public class TimeSelectionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the name travels. It is null when not set, and the field name is the XML element name.
	 */
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
