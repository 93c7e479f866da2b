/*
 * Returns a list of RunHistory entries as repeated RunHistory elements in the model schema
 * namespace, bound by JAXB through the field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.RunHistory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetGetGetScheduledFlowsResponse.javaResponse.javaResponse", propOrder = {
		"runHistory" 
})
public class GetRunningJobsResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "RunHistory", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
	protected List<RunHistory> runHistory;

	// Lazily creates an empty ArrayList when the field is null, so callers can always add to the
	// returned list; a new response holds two entries after two add calls.
	public List<RunHistory> getRunHistory() {
		if (runHistory == null) {
			runHistory = new ArrayList<RunHistory>();
		}
		return this.runHistory;
	}
	
	public void setRunHistory(List<RunHistory> runHistory) {
		this.runHistory = runHistory;
	}
}
