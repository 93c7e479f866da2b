package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TargetValueDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetValueDTO")
public class TargetValueDTO implements Serializable {

	/**
	 * Kept fixed at 1 so serialized forms stay readable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	protected String value;

	public String getValue() {
		return value;
	}

	/**
	 * The parameter shadows the field. Without this. the assignment would be lost.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
