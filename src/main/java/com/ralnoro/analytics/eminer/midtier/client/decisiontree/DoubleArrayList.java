/*
 * Wraps one List of Double as its own bean, which lets ClassificationMatrixDTO hold a list of such
 * lists.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DoubleArrayList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoubleArrayList")
public class DoubleArrayList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<Double> doubleArrayList;

	/**
	 * Returns the live list, created empty on first use. Its elements are boxed Double, so a null
	 * element is possible and must be checked before unboxing.
	 */
	public List<Double> getDoubleArrayList() {
		if (doubleArrayList == null) {
			doubleArrayList = new ArrayList<Double>();
		}
		return this.doubleArrayList;
	}

	public void setDoubleArrayList(List<Double> value) {
		this.doubleArrayList = value;
	}
}
