/*
 * Pairs a variable name with one attribute name and value, all as plain strings.
 * EMVariableAttributes collects these in a list under an EMNode.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMDelta: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMDelta")
public class EMDelta implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String variable;
	protected String attributeName;
	/**
	 * Kept as text whatever kind of value the attribute has. Nothing here parses or validates it,
	 * so null or empty values pass through unchanged.
	 */
	protected String attributeValue;

	public String getVariable() {
		return variable;
	}

	public void setVariable(String value) {
		this.variable = value;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String value) {
		this.attributeName = value;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String value) {
		this.attributeValue = value;
	}
}
