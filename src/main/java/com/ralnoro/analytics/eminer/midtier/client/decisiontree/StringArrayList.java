/*
 * Wraps a List of String in a bean so the list can stand as the top-level stringArrayList element
 * that ObjectFactory declares.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean StringArrayList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringArrayList")
public class StringArrayList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each entry is written as its own repeated element named after this field, so the list a, b
	 * gives two stringArrayList children in that order.
	 */
	protected List<String> stringArrayList;

	public List<String> getStringArrayList() {
		if (stringArrayList == null) {
			stringArrayList = new ArrayList<String>();
		}
		return this.stringArrayList;
	}

	public void setStringArrayList(List<String> value) {
		this.stringArrayList = value;
	}
}
