/*
 * Request body pairing one JobInfo with one FlowInfo, both bound by JAXB through their fields and
 * both placed in the model schema namespace.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the written element order as Job then Flow, so reordering it changes the XML
 * this type produces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetLSFJobFromPlatformPMParameters", propOrder = {
		"job",
		"flow" 
})
public class GetLSFJobFromPlatformPMParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// Both elements are required in the schema, while the setters do no checks, so callers must
	// fill both before marshalling.
	@XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
	protected JobInfo job;
	@XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
	protected FlowInfo flow;

	public JobInfo getJob() {
		return job;
	}
	
	public void setJob(JobInfo value) {
		this.job = value;
	}
	
	public FlowInfo getFlow() {
		return flow;
	}
	
	public void setFlow(FlowInfo value) {
		this.flow = value;
	}
}
