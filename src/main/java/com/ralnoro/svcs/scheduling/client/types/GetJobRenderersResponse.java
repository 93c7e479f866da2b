/*
 * Returns a list of JobRendererInfo entries as a JAXB payload, each written as a repeated
 * JobRenderers element in the model schema namespace.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobRendererInfo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetJobRenderersResponse", propOrder = {
		"jobRenderers" 
})
public class GetJobRenderersResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// A List field maps to one repeated element per entry with no wrapper; the getter creates
	// nothing, so it returns null until the list is set or filled by unmarshalling.
	@XmlElement(name = "JobRenderers", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
	protected List<JobRendererInfo> jobRenderers;

	public List<JobRendererInfo> getJobRenderers() {
		return jobRenderers;
	}
	
	public void setJobRenderers(List<JobRendererInfo> value) {
		this.jobRenderers = value;
	}
}
