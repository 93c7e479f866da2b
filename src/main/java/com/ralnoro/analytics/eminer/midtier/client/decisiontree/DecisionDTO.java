/*
 * Holds three strings for one decision: a name, a label and an associated target value, with no
 * check linking them.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DecisionDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionDTO")
public class DecisionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields start null. JAXB sets them straight from the XML and bypasses these setters, so
	 * any logic added to a setter would not run during unmarshalling.
	 */
	protected String associatedTargetValue;
	protected String label;
	protected String name;

	public String getAssociatedTargetValue() {
		return associatedTargetValue;
	}

	public void setAssociatedTargetValue(String value) {
		this.associatedTargetValue = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
