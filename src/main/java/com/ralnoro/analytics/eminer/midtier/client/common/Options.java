/*
 * Wraps a list of NameValuePair options so the group travels as one bean; unlike Properties and
 * MacroVariables, it has no element declared in ObjectFactory.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean Options: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Options")
public class Options implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NameValuePair> option;

	/**
	 * Creates and keeps an empty list when the field is null, so callers can append without a null
	 * check.
	 */
	public List<NameValuePair> getOption() {
		if (option == null) {
			option = new ArrayList<NameValuePair>();
		}
		return this.option;
	}

	public void setOption(List<NameValuePair> value) {
		this.option = value;
	}
}
