/*
 * Response bean returning the FlowInfo for a requested flow id, bound to a Flow element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowInfoResponse", propOrder = {
    "flow"
})
public class GetFlowInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // Uses the scheduling model namespace for the FlowInfo content. The required flag is not
    // enforced, so a reply without Flow leaves this field null.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    public FlowInfo getFlow() {
        return this.flow;
    }

    public void setFlow(FlowInfo value) {
        this.flow = value;
    }
}
