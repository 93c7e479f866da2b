/*
 * Wraps a list of strings as one XML element; ObjectFactory declares it as "stringList", and
 * GridStatus uses it as a field type.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean StringList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringList")
public class StringList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<String> item;

	/**
	 * Never returns null, because the first call on a null field creates and stores an empty list.
	 */
	public List<String> getItem() {
		if (item == null) {
			item = new ArrayList<String>();
		}
		return this.item;
	}

	public void setItem(List<String> value) {
		this.item = value;
	}
}
