/*
 * Response bean holding the FlowHistory entries returned for a flow history list request.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowHistoryListResponse", propOrder = {
    "flowHistory"
})
public class GetFlowHistoryListResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // Each entry is a repeated FlowHistory element in the scheduling model namespace. JAXB fills
    // this field directly and leaves it null when no entries arrive.
    @XmlElement(name = "FlowHistory", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<FlowHistory> flowHistory;

    // Turns that null into an empty list and returns the live list, so callers can iterate without
    // a null check.
    public List<FlowHistory> getFlowHistory() {
        if (this.flowHistory == null) {
            this.flowHistory = new ArrayList<FlowHistory>();
        }
        return this.flowHistory;
    }

    public void setFlowHistory(List<FlowHistory> flowHistory) {
        this.flowHistory = flowHistory;
    }
}
