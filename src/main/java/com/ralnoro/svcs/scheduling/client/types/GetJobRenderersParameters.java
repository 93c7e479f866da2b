/*
 * Request body with one optional SchId string, bound by JAXB through the field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetJobRenderersParameters", propOrder = {
		"schId" 
})
public class GetJobRenderersParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// With no required flag the schema lets the element be absent, and unmarshalling an absent
	// element leaves schId null.
	@XmlElement(name = "SchId")
	protected String schId;

	public String getSchId() {
		return schId;
	}
	
	public void setSchId(String value) {
		this.schId = value;
	}
}
