/*
 * Response bean listing every flow returned by the flows request, each as a repeated Flow element.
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
@XmlType(name = "GetFlowsResponse", propOrder = {
    "flow"
})
public class GetFlowsResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is in the scheduling model namespace. With FIELD access, a null list is omitted on
    // output and left null when nothing is read.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<FlowInfo> flow;

    // Creates an empty list on first call and returns the same instance afterwards, so changes
    // made through it are kept.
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
