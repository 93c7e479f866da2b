/*
 * Groups three text settings carried by an openTextOptions element: a line size, a character set
 * name and a device name.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean OpenTextOptions: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenTextOptions")
public class OpenTextOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an unset line size reads 0 and is still written to the XML. No lower or
	 * upper bound is checked.
	 */
	protected int lineSize;
	/**
	 * Held as a plain name rather than a Charset, so an unknown name is not detected here.
	 */
	protected String charSet;
	protected String deviceName;

	public int getLineSize() {
		return lineSize;
	}

	public void setLineSize(int value) {
		this.lineSize = value;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String value) {
		this.charSet = value;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String value) {
		this.deviceName = value;
	}
}
