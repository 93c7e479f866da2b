/*
 * Request body with one int Type value, bound by JAXB through its field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSchedulingServersParameters", propOrder = {
		"type" 
})
public class GetSchedulingServersParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// Being an int, Type is always written and reads back as 0 when the element is absent; the
	// meaning of its values isn't set here.
	@XmlElement(name = "Type")
	protected int type;
	
	public int getType() {
		return type;
	}
	
	public void setType(int value) {
		this.type = value;
	}
}
