/*
 * Holds the single Template string returned as a JAXB reply; field access means JAXB reads and
 * writes the field itself, bypassing the accessors.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetJCLTemplateResponse", propOrder = {
		"template" 
})
public class GetJCLTemplateResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// Maps to element Template; the propOrder entry above names the Java field, not the element.
	@XmlElement(name = "Template", required = true)
	protected String template;

	public String getTemplate() {
		return template;
	}
	
	public void setTemplate(String value) {
		this.template = value;
	}
}
