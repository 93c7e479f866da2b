/*
 * Carries one list of VariableAttribute beans between client and mid-tier; JAXB binds it by field,
 * and it is also Java-serializable.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean VariableAttributes: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableAttributes")
public class VariableAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<VariableAttribute> variableAttribute;

	/**
	 * Never returns null. A missing list is replaced by an empty ArrayList that the bean keeps, so
	 * callers add elements to the returned live list instead of calling the setter.
	 */
	public List<VariableAttribute> getVariableAttribute() {
		if (variableAttribute == null) {
			variableAttribute = new ArrayList<VariableAttribute>();
		}
		return this.variableAttribute;
	}

	public void setVariableAttribute(List<VariableAttribute> value) {
		this.variableAttribute = value;
	}
}
