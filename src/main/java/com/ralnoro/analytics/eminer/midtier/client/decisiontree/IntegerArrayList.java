/*
 * Wraps one List of Integer as its own bean, the integer counterpart of DoubleArrayList.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean IntegerArrayList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerArrayList")
public class IntegerArrayList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<Integer> integerArrayList;

	/**
	 * Returns the live list, created empty on first use so it is never null. Its elements are
	 * boxed Integer, so a null entry throws when unboxed to int.
	 */
	public List<Integer> getIntegerArrayList() {
		if (integerArrayList == null) {
			integerArrayList = new ArrayList<Integer>();
		}
		return this.integerArrayList;
	}

	public void setIntegerArrayList(List<Integer> value) {
		this.integerArrayList = value;
	}
}
