/*
 * Reports whether a mining project exists, along with a separator string, as a bean that JAXB
 * binds by field.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ExistMiningProject: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExistMiningProject")
public class ExistMiningProject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it has three states: null when never set, true or false. Callers that unbox it
	 * must check for null first.
	 */
	protected Boolean exist;
	protected String separator;

	public Boolean isExist() {
		return exist;
	}

	public void setExist(Boolean value) {
		this.exist = value;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String value) {
		this.separator = value;
	}
}
