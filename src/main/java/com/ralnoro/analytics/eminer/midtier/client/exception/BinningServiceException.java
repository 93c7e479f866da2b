/*
 * Carries an exception message and id as the XML type BinningServiceException; it extends no
 * Throwable class, so it travels as plain data and cannot be thrown.
 */
package com.ralnoro.analytics.eminer.midtier.client.exception;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean BinningServiceException: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinningServiceException")
public class BinningServiceException implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both strings stay null until set, and nothing here checks that an id accompanies a message.
	 */
	protected String exceptionMessage;
	protected String exceptionId;

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String value) {
		this.exceptionMessage = value;
	}

	public String getExceptionId() {
		return exceptionId;
	}

	public void setExceptionId(String value) {
		this.exceptionId = value;
	}
}
