/*
 * Returns SchedulerServerInfo entries as repeated SchedulerServer elements in the model schema
 * namespace, bound by JAXB through its field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSchedulingServersResponse", propOrder = {
		"schedulerServer" 
})
public class GetSchedulingServersResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	@XmlElement(name = "SchedulerServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
	protected List<SchedulerServerInfo> schedulerServer;

	// Replaces a null field with an empty ArrayList before returning it, so the result is never
	// null and stays tied to this object; after setSchedulerServer(null) the next call creates a
	// fresh list.
	public List<SchedulerServerInfo> getSchedulerServer() {
		if (schedulerServer == null) {
			schedulerServer = new ArrayList<SchedulerServerInfo>();
		}
		return this.schedulerServer;
	}
	
	// Stores the reference without copying, so later changes to the caller's list show up here.
	public void setSchedulerServer(List<SchedulerServerInfo> schedulerServer) {
		this.schedulerServer = schedulerServer;
	}
}
