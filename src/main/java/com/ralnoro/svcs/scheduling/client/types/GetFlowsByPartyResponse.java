/*
 * Response bean listing the flows found for a party, each as a repeated Flow element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowsByPartyResponse", propOrder = {
    "flow"
})
public class GetFlowsByPartyResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // This element is optional and in the scheduling model namespace. JAXB writes this field
    // directly, so it stays null when no flows arrive.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<FlowInfo> flow;

    // Swaps that null for an empty list and returns the live list, so an empty result reads as
    // zero flows.
    public List<FlowInfo> getFlow() {
        if (this.flow == null) {
            this.flow = new ArrayList<FlowInfo>();
        }
        return this.flow;
    }

    public void setFlow(List<FlowInfo> flow) {
        this.flow = flow;
    }
}
