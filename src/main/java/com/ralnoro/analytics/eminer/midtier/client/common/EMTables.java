/*
 * Holds an ordered list of EMTable beans for XML or Java serialization; JAXB binds the field
 * itself, so its name sets the element name.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMTables: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTables")
public class EMTables implements Serializable {

	/**
	 * Java serialization compares this value on both ends, and a mismatch makes deserialization
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	protected List<EMTable> emTable;

	/**
	 * Never returns null: the first call on a null field stores an empty list, and callers add to
	 * that live list.
	 */
	public List<EMTable> getEMTable() {
		if (emTable == null) {
			emTable = new ArrayList<EMTable>();
		}
		return this.emTable;
	}

	public void setEMTable(List<EMTable> value) {
		this.emTable = value;
	}
}
