/*
 * Wraps a list of Integer values so the list travels as one XML element; ObjectFactory declares it
 * under the name rowCountList.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean IntegerList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerList")
public class IntegerList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<Integer> item;

	/**
	 * Creates an empty list on first use, so it never returns null. The elements are boxed and may
	 * themselves be null.
	 */
	public List<Integer> getItem() {
		if (item == null) {
			item = new ArrayList<Integer>();
		}
		return this.item;
	}

	public void setItem(List<Integer> value) {
		this.item = value;
	}
}
