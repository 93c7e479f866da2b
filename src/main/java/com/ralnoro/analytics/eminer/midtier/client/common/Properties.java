/*
 * Wraps a list of NameValuePair properties and is the type of
 * MiningProjectStatus.projectProperties. Code that also uses java.util.Properties must qualify one
 * of the two names.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean Properties: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Properties")
public class Properties implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NameValuePair> property;

	/**
	 * Creates the list lazily, so the getter never returns null and additions change this bean.
	 */
	public List<NameValuePair> getProperty() {
		if (property == null) {
			property = new ArrayList<NameValuePair>();
		}
		return this.property;
	}

	public void setProperty(List<NameValuePair> value) {
		this.property = value;
	}
}
