/*
 * Request body with optional SchId and User strings, bound by JAXB through its fields.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetScheduledFlowsBySchedulerParameters")
public class GetScheduledFlowsBySchedulerParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	/**
	 * Neither element is marked required, so an absent one leaves its field null after
	 * unmarshalling.
	 */
	@XmlElement(name = "SchId")
	protected String schId;
	@XmlElement(name = "User")
	protected String user;
	
	public String getSchId() {
		return schId;
	}
	
	public void setSchId(String value) {
		this.schId = value;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setUser(String value) {
		this.user = value;
	}
}
