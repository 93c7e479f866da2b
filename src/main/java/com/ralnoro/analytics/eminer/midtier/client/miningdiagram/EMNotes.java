/*
 * Names one note entry of an EMFileProperties by type, extension and name, all as plain strings.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMNotes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMNotes")
public class EMNotes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * None of the three strings is checked or normalised. Each passes to the XML exactly as set,
	 * and a null one is left out.
	 */
	protected String type;
	protected String extension;
	protected String name;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String value) {
		this.extension = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
