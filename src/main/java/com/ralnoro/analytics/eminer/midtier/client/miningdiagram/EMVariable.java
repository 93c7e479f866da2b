/*
 * Describes one variable by name, label, length, format and type. ObsVar keeps a list of these
 * beside its observations.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMVariable: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMVariable")
public class EMVariable implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String label;
	/**
	 * A primitive int, so an unset length reads 0 and is still written to the XML. Nothing rejects
	 * negative values.
	 */
	protected int length;
	protected String format;
	/**
	 * type and format are free strings, checked neither against length nor against each other.
	 */
	protected String type;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int value) {
		this.length = value;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String value) {
		this.format = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}
}
