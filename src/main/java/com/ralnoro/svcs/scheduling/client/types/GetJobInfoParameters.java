/*
 * Wraps one JobId string as a JAXB request body, bound through the field rather than the
 * accessors.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetJobInfoParameters", propOrder = {
		"jobId" 
})
public class GetJobInfoParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// Element JobId is required in the schema; propOrder refers to it by the field name jobId.
	@XmlElement(name = "JobId", required = true)
	protected String jobId;

	public String getJobId() {
		return jobId;
	}
	
	public void setJobId(String value) {
		this.jobId = value;
	}
}
