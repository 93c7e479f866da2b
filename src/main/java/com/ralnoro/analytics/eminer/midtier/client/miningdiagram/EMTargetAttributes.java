/*
 * Holds the list of EMTargetAttribute entries that an EMNode carries in its emTargetAttributes
 * field.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMTargetAttributes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTargetAttributes")
public class EMTargetAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<EMTargetAttribute> emTargetAttribute;

	/**
	 * Replaces a null list with an empty ArrayList before returning it, so the result is never
	 * null and additions through it are stored here. Duplicate target names are not prevented.
	 */
	public List<EMTargetAttribute> getEmTargetAttribute() {
		if (emTargetAttribute == null) {
			emTargetAttribute = new ArrayList<EMTargetAttribute>();
		}
		return this.emTargetAttribute;
	}

	public void setEmTargetAttribute(List<EMTargetAttribute> value) {
		this.emTargetAttribute = value;
	}
}
