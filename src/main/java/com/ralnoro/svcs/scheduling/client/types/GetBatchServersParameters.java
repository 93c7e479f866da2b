/*
 * JAXB request parameters bound by field: type and subType become the Type and SubType elements,
 * in that order. Being ints, both are always written, as 0 when never set.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetBatchServersParameters", propOrder = {
		"type",
		"subType"
})
public class GetBatchServersParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Type")
	protected int type;

	@XmlElement(name = "SubType")
	protected int subType;

	public void setType(int value) {
		this.type = value;
	}

	public void setSubType(int value) {
		this.subType = value;
	}
}
