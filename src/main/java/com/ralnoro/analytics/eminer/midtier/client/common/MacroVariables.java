/*
 * Wraps a list of NameValuePair macro variables as one XML element; ObjectFactory declares it
 * under macroVariables.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MacroVariables: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MacroVariables")
public class MacroVariables implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NameValuePair> variable;

	/**
	 * Returns the live list and creates an empty one when the field is null, so it never returns
	 * null.
	 */
	public List<NameValuePair> getVariable() {
		if (variable == null) {
			variable = new ArrayList<NameValuePair>();
		}
		return this.variable;
	}

	public void setVariable(List<NameValuePair> value) {
		this.variable = value;
	}
}
