/*
 * Describes a variable by three strings, its name, length and type, which JAXB binds field by
 * field.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean VariableAttribute: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableAttribute")
public class VariableAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	/**
	 * Stored as text rather than a number, so callers must parse it and handle empty or
	 * non-numeric values themselves.
	 */
	protected String length;
	/**
	 * A free-form string; no set of allowed values is checked here.
	 */
	protected String type;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String value) {
		this.length = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}
}
