/*
 * Returns ScheduledFlowInfo entries as repeated Flow elements in the model schema namespace, bound
 * by JAXB through the field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.ScheduledFlowInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetScheduledFlowsBySchedulerResponse", propOrder = {
		"flow" 
})
public class GetScheduledFlowsBySchedulerResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
	protected List<ScheduledFlowInfo> flow;

	// Never returns null: a null field is first replaced by an empty ArrayList, and each call
	// returns the same list object, so additions persist.
	public List<ScheduledFlowInfo> getFlow() {
		if (flow == null) {
			flow = new ArrayList<ScheduledFlowInfo>();
		}
		return this.flow;
	}
	
	// Takes the caller's list as it is, without copying.
	public void setFlow(List<ScheduledFlowInfo> flow) {
		this.flow = flow;
	}
}
