/*
 * Carries one text item as plain string properties; FIELD access makes JAXB bind the fields
 * directly, so the getters and setters play no part in XML mapping. EMMiningResult fills name,
 * role, type and value for notes, and id, name, role and value for fit statistics.
 */
package com.ralnoro.analytics.eminer.midtier.metadata;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMTextStoreDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTextStoreDTO")
public class EMTextStoreDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String value;
	protected String id;
	protected String name;
	protected String role;
	protected String type;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getID() {
		return id;
	}

	public void setID(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}
}
