/*
 * Holds three strings, a name, a value and a key, and serves as the list item type in
 * ProjectServerInformation and SASServerInformation.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NameValueKey: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameValueKey")
public class NameValueKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode is defined, so list contains and remove calls match only the same
	 * instance, never an equal triple.
	 */
	protected String name;
	protected String value;
	protected String key;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		this.key = value;
	}
}
