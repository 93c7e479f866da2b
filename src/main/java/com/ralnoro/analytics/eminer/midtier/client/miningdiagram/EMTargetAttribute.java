/*
 * Pairs a named target with a DecData and a DecMeta object. EMTargetAttributes keeps a list of
 * these for an EMNode.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMTargetAttribute: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTargetAttribute")
public class EMTargetAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both nested objects are held by reference and are not created on demand. Either may be null
	 * regardless of whether name is set.
	 */
	protected DecData decData;
	protected DecMeta decMeta;
	protected String name;

	public DecData getDecData() {
		return decData;
	}

	public void setDecData(DecData value) {
		this.decData = value;
	}

	public DecMeta getDecMeta() {
		return decMeta;
	}

	public void setDecMeta(DecMeta value) {
		this.decMeta = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
