/*
 * Holds an exception id and message as plain strings for the XML type DecisionTreeException; as a
 * Serializable bean rather than an exception class, it cannot be thrown.
 */
package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DecisionTreeException: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionTreeException")
public class DecisionTreeException implements Serializable {

	/**
	 * Fixed stream version for Java serialization; instances written with a different value are
	 * rejected on read.
	 */
	private static final long serialVersionUID = 1L;

	protected String exceptionId;
	protected String exceptionMessage;

	public String getExceptionId() {
		return exceptionId;
	}

	public void setExceptionId(String value) {
		this.exceptionId = value;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String value) {
		this.exceptionMessage = value;
	}
}
