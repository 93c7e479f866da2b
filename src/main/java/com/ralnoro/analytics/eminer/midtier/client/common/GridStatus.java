/*
 * Pairs an availability flag with a StringList of option strings, bound by JAXB through the
 * fields.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean GridStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GridStatus")
public class GridStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected StringList gridOptionsSet;
	/**
	 * Defaults to false until setAvailable is called.
	 */
	protected boolean available;

	/**
	 * Unlike the lazy list getters in this package, this returns null until setGridOptionsSet is
	 * called.
	 */
	public StringList getGridOptionsSet() {
		return gridOptionsSet;
	}

	public void setGridOptionsSet(StringList value) {
		this.gridOptionsSet = value;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean value) {
		this.available = value;
	}
}
