/*
 * Holds the EMDelta entries that an EMNode carries in its emVariableAttributes field.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMVariableAttributes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMVariableAttributes")
public class EMVariableAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<EMDelta> emDelta;

	/**
	 * Creates the list on first access, and again after setEmDelta(null). It returns the stored
	 * list itself, so added deltas become part of this object.
	 */
	public List<EMDelta> getEmDelta() {
		if (emDelta == null) {
			emDelta = new ArrayList<EMDelta>();
		}
		return this.emDelta;
	}

	public void setEmDelta(List<EMDelta> value) {
		this.emDelta = value;
	}
}
