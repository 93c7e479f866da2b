/*
 * Response bean carrying the FlowHistory entries for a single flow, as repeated FlowHistory
 * elements.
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
@XmlType(name = "GetFlowHistoryResponse", propOrder = {
    "flowHistory"
})
public class GetFlowHistoryResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "FlowHistory", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<FlowHistory> flowHistory;

    // Replaces a null field, as left by unmarshalling a reply with no entries, with an empty list,
    // and returns that same list on later calls.
    public List<FlowHistory> getFlowHistory() {
        if (this.flowHistory == null) {
            this.flowHistory = new ArrayList<FlowHistory>();
        }
        return this.flowHistory;
    }

    // Accepts null, which the getter then turns back into an empty list.
    public void setFlowHistory(List<FlowHistory> flowHistory) {
        this.flowHistory = flowHistory;
    }
}
