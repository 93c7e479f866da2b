/*
 * Describes one node to copy by its id string and integer x and y values, all bound by field as
 * the XML type CopyNode.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean CopyNode: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopyNode")
public class CopyNode implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	/**
	 * Primitive ints cannot be null, so an unset coordinate reads back as 0 and is written out as
	 * 0.
	 */
	protected int x;
	protected int y;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public int getX() {
		return x;
	}

	public void setX(int value) {
		this.x = value;
	}

	public int getY() {
		return y;
	}

	public void setY(int value) {
		this.y = value;
	}
}
