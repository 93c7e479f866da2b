/*
 * Holds preference entries as a list of NameValuePair, the same pair type DataRows uses.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMPreferences: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMPreferences")
public class EMPreferences implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NameValuePair> emPreference;

	/**
	 * Creates an empty list when the field is null and returns the live list; JAXB fills the field
	 * directly.
	 */
	public List<NameValuePair> getEMPreference() {
		if (emPreference == null) {
			emPreference = new ArrayList<NameValuePair>();
		}
		return this.emPreference;
	}

	public void setEMPreference(List<NameValuePair> value) {
		this.emPreference = value;
	}
}
