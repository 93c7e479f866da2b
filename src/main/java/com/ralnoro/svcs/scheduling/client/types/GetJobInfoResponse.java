/*
 * Carries one JobInfo from the scheduler model package as a JAXB payload, bound through its field
 * rather than its accessors.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetJobInfoResponse", propOrder = {
		"job" 
})
public class GetJobInfoResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	// Job is placed in the model schema namespace given here, so a reader must match that
	// namespace on this element.
	@XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
	protected JobInfo job;

	public JobInfo getJob() {
		return job;
	}
	
	public void setJob(JobInfo value) {
		this.job = value;
	}
}
