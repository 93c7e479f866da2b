/*
 * Returns FlowInfo entries as repeated Flow elements in the model schema namespace, bound by JAXB
 * through the field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetScheduledFlowsResponse", propOrder = {
		"flow" 
})
public class GetScheduledFlowsResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
	protected List<FlowInfo> flow;

	// Creates the list on first access when it is null and returns the live list; a new response's
	// getFlow().size() is 0, and a FlowInfo added through it is then marshalled.
	public List<FlowInfo> getFlow() {
		if (flow == null) {
			flow = new ArrayList<FlowInfo>();
		}
		return this.flow;
	}
	
	public void setFlow(List<FlowInfo> flow) {
		this.flow = flow;
	}
}
